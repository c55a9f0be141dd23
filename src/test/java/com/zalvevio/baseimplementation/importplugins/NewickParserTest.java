/*
 * Checks that the Newick parser refuses malformed input with a ParseException: once for a tree
 * lacking its closing semicolon, and once for a branch length that is not a number.
 */
package com.zalvevio.baseimplementation.importplugins;

import java.io.StringReader;
import java.text.ParseException;

import org.junit.Test;

public class NewickParserTest {

    @Test(expected = ParseException.class)
    public void treeWithoutSemicolonIsRefused() throws Exception {
        new NewickParser(new StringReader("(A,B)")).nextTree();
    }

    @Test(expected = ParseException.class)
    public void branchLengthMustBeANumber() throws Exception {
        new NewickParser(new StringReader("(A:x,B);")).nextTree();
    }
}
