/*
 * Parses by recursive descent: nextTree peeks past whitespace and bracket comments, builds nodes
 * through parseNode, which recurses for each parenthesised child list, and requires a closing ';'.
 * Labels and branch lengths are both read by readLabel. All input goes through read and unread,
 * which keep position equal to characters read minus characters pushed back; it is the offset in
 * every ParseException.
 */
package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloNode;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;
import java.text.ParseException;

/**
 * Reads trees in Newick format, one after another, from a reader:
 * <code>(A:0.1,(B:0.2,C:0.3)90:0.4);</code>. Labels may be quoted with single quotes;
 * comments in square brackets are skipped.
 */
public class NewickParser {
    private final PushbackReader reader;
    private int position = 0;

    public NewickParser(Reader reader) {
        // Pushback holds two characters; each unread follows a read, so at most one character is
        // pending at a time.
        this.reader = new PushbackReader(reader, 2);
    }

    /** Returns the next tree, or null when the input holds no more trees. */
    public PhyloTree nextTree() throws ParseException, IOException {
        // Only whitespace and comments left means end of input, so callers loop until null; for
        // (A,B); C; the first call gives the two-leaf tree and the second the single node C.
        int c = peekSkippingSpace();
        if (c == -1) {
            return null;
        }
        PhyloTree tree = new PhyloTree();
        PhyloNode root = parseNode(tree);
        c = peekSkippingSpace();
        if (c != ';') {
            throw new ParseException("Expected ';' at end of tree", position);
        }
        read();
        // The root is set only after ';' is found, so a tree that fails to parse is never
        // returned.
        tree.setRoot(root);
        return tree;
    }

    private PhyloNode parseNode(PhyloTree tree) throws ParseException, IOException {
        PhyloNode node = new PhyloNode(tree);
        int c = peekSkippingSpace();
        // An opening parenthesis starts the child list; each child is parsed recursively, then a
        // comma or the closing parenthesis must follow.
        if (c == '(') {
            read();
            while (true) {
                node.addChild(parseNode(tree));
                c = peekSkippingSpace();
                if (c == ',') {
                    read();
                } else if (c == ')') {
                    read();
                    break;
                } else {
                    throw new ParseException("Expected ',' or ')' in tree", position);
                }
            }
        }
        // A label after the closing parenthesis, such as the 90 in (B,C)90:0.4, is stored as the
        // inner node's name just like a leaf name.
        String label = readLabel();
        if (label.length() > 0) {
            node.setSeqName(label);
        }
        c = peekSkippingSpace();
        // The text after ':' is read as a label, so it ends at the same delimiters; an empty or
        // non-numeric length, as in A:; or A:x, raises a ParseException.
        if (c == ':') {
            read();
            peekSkippingSpace();
            String length = readLabel();
            try {
                node.setBranchLength(Double.parseDouble(length));
            } catch (NumberFormatException e) {
                throw new ParseException("Illegal branch length '" + length + "'", position);
            }
        }
        return node;
    }

    private String readLabel() throws ParseException, IOException {
        StringBuilder sb = new StringBuilder();
        int c = peekSkippingSpace();
        // Quoted labels keep spaces and underscores as written, and a doubled quote stands for
        // one, so 'it''s' gives it's.
        if (c == '\'') {
            read();
            while (true) {
                c = read();
                if (c == -1) {
                    throw new ParseException("Unterminated quoted label", position);
                }
                if (c == '\'') {
                    // The character after a quote is read to tell a doubled quote from the closing
                    // one; anything else is pushed back for the caller.
                    int next = read();
                    if (next != '\'') {
                        unread(next);
                        break;
                    }
                }
                sb.append((char) c);
            }
            return sb.toString();
        }
        while (true) {
            c = read();
            // An unquoted label ends before any structural character, comment opening or
            // whitespace, which is pushed back; end of input is not.
            if (c == -1 || c == '(' || c == ')' || c == ',' || c == ':' || c == ';' || c == '[' || Character.isWhitespace(c)) {
                unread(c);
                break;
            }
            // Unquoted underscores become spaces: Homo_sapiens gives Homo sapiens.
            sb.append(c == '_' ? ' ' : (char) c);
        }
        return sb.toString();
    }

    private int peekSkippingSpace() throws ParseException, IOException {
        while (true) {
            int c = read();
            // A comment runs to the first ']' and does not nest; end of input inside it is an
            // error.
            if (c == '[') {
                while (c != ']') {
                    c = read();
                    if (c == -1) {
                        throw new ParseException("Unterminated comment", position);
                    }
                }
                continue;
            }
            // The first character that is neither whitespace nor inside a comment is pushed back
            // and returned, so the caller can still read it.
            if (c == -1 || !Character.isWhitespace(c)) {
                unread(c);
                return c;
            }
        }
    }

    private int read() throws IOException {
        position++;
        return reader.read();
    }

    /**
     * At end of input nothing is pushed back, yet position still drops by one, offsetting the
     * increment of the read that returned -1.
     */
    private void unread(int c) throws IOException {
        position--;
        if (c != -1) {
            reader.unread(c);
        }
    }
}
