/*
 * Turns Newick text into PhyloTree objects through NewickParser, which reads trees one at a time
 * until nextTree returns null. Both parse overloads and parseSample go through parseAll.
 * parseSample feeds it an embedded sample string and keeps only the first tree. The public static
 * verbose flag is shared by all readers, and both parseAll and parseSample read it.
 */
package com.zalvevio.datatypes.bioinformatics;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;
import com.zalvevio.baseimplementation.importplugins.NewickParser;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class PhyloTreeReader {

    /**
     * Shared across all instances. While true, parseAll returns an empty list, and each
     * parseSample call flips AbstractDrawingNode.flag.
     */
    public static boolean verbose = false;

    //~--- static fields ------------------------------------------------------

    private static final String sampleNewick =
            decode("");

    //~--- methods ------------------------------------------------------------

    /**
     * Reverses the XOR encoding of the embedded string constant.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            int key;

            // The key repeats every five characters. For example, index 4 and index 9 both fall to
            // the default key 79.
            switch (i % 5) {
            case 0 :
                key = 74;
                break;

            case 1 :
                key = 49;
                break;

            case 2 :
                key = 92;
                break;

            case 3 :
                key = 14;
                break;

            default :
                key = 79;
                break;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        return new String(chars).intern();
    }

    public List<PhyloTree> parse(Reader inputReader) throws ParseException,
            IOException {
        return parseAll(inputReader);
    }

    public List<PhyloTree> parse(String newick) throws ParseException,
            IOException {
        // Wraps the text in a StringReader so string input goes down the same parsing path as
        // Reader input.
        return parseAll(new StringReader(newick));
    }

    public PhyloTree parseSample() throws ParseException, IOException {
        // get(0) needs at least one parsed tree. An empty result throws IndexOutOfBoundsException.
        List<PhyloTree> result = parseAll(new StringReader(PhyloTreeReader.sampleNewick));
        PhyloTree       tree = result.get(0);

        if (PhyloTreeReader.verbose) {
            // This toggles a static field on another class, so two verbose calls leave it as it
            // was.
            AbstractDrawingNode.flag = !AbstractDrawingNode.flag;
        }

        return tree;
    }

    private List<PhyloTree> parseAll(Reader inputReader) throws ParseException,
            IOException {
        // The flag is read once, so changing verbose while a parse is running does not affect that
        // parse.
        boolean         isVerbose = PhyloTreeReader.verbose;
        NewickParser    parser = new NewickParser(inputReader);
        List<PhyloTree> result = new ArrayList<PhyloTree>();
        // The first tree is read before the loop. If it is null, the loop never runs and the
        // result is empty.
        PhyloTree       tree = parser.nextTree();

        while (tree != null) {
            if (isVerbose) {
                // Leaves before any tree is added, so the result is empty even when the input
                // holds trees.
                break;
            }

            result.add(tree);
            tree = parser.nextTree();
        }

        return result;
    }
}
