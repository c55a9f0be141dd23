/*
 * Writes a tree as Newick text by recursing from the root. Each inner node puts its children in
 * parentheses, separated by commas, then its name, then ':' and its branch length. The root gets
 * no length. A tree without a root gives just ";".
 */
package com.zalvevio.api.free.datatypes.bioinformatics.tree;

import java.util.Iterator;

/**
 * Tree helpers.
 */
public final class PhyloTools {

    private PhyloTools() {
    }

    /** The tree in Newick format, ending with ';'. */
    public static String getNewickString(PhyloTree tree) {
        StringBuilder sb = new StringBuilder();
        if (tree.getRoot() != null)
            appendNode(sb, tree.getRoot(), true);
        return sb.append(';').toString();
    }

    private static void appendNode(StringBuilder sb, PhyloNode node, boolean root) {
        if (!node.isLeaf()) {
            sb.append('(');
            for (Iterator<PhyloNode> it = node.getChildIterator(); it.hasNext(); ) {
                appendNode(sb, it.next(), false);
                if (it.hasNext())
                    sb.append(',');
            }
            sb.append(')');
        }
        // A node with no name writes nothing here, so an unnamed inner node ends right after ')'.
        if (node.getSeqName() != null)
            sb.append(quote(node.getSeqName()));
        // Only the root is written without a length.
        if (!root)
            sb.append(':').append(node.getBranchLength());
    }

    /**
     * Names holding a space or a Newick special character are wrapped in single quotes, with inner
     * quotes doubled: "it's" becomes "'it''s'", while "seq1" stays as it is.
     */
    private static String quote(String name) {
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c == ' ' || c == '(' || c == ')' || c == ',' || c == ':' || c == ';' || c == '\'' || c == '[' || c == ']')
                return "'" + name.replace("'", "''") + "'";
        }
        return name;
    }
}
