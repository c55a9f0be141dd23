package com.zalvevio.baseimplementation.importplugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;
import com.zalvevio.datatypes.bioinformatics.PhyloTreeReader;

import java.io.StringReader;
import java.text.ParseException;
import java.util.List;

import org.junit.Test;

public class NewickParserTest {

    @Test
    public void readsEveryTreeOfTheText() throws Exception {
        List<PhyloTree> trees = new PhyloTreeReader().parse("(A:0.1,(B:0.2,'C d':0.3)90:0.4);\n[comment]((x,y),z);");
        assertEquals(2, trees.size());
        assertEquals(5, trees.get(0).getNodeCount());
        assertEquals(5, trees.get(1).getNodeCount());
    }

    @Test
    public void endOfInputGivesNoTree() throws Exception {
        assertNull(new NewickParser(new StringReader("   ")).nextTree());
    }

    @Test(expected = ParseException.class)
    public void treeWithoutSemicolonIsRefused() throws Exception {
        new NewickParser(new StringReader("(A,B)")).nextTree();
    }

    @Test(expected = ParseException.class)
    public void branchLengthMustBeANumber() throws Exception {
        new NewickParser(new StringReader("(A:x,B);")).nextTree();
    }
}
