/*
 * Parses Newick text holding two trees and checks the structure, names and branch lengths of the
 * first tree, along with the Newick string written back from it. A tree that is never closed must
 * raise a ParseException.
 */
package com.zalvevio.datatypes.bioinformatics;

import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloNode;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTools;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;
import org.junit.Test;

import java.text.ParseException;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PhyloTreeReaderTest {

    @Test
    public void readsNewickTreesWithBranchLengths() throws Exception {
        // Each semicolon ends a tree, so this string yields two trees.
        List<PhyloTree> trees = new PhyloTreeReader().parse("((A:1,B:2):0.5,C:3);(D,E);");
        assertEquals(2, trees.size());
        PhyloTree tree = trees.get(0);
        PhyloNode root = tree.getRoot();
        assertEquals(2, root.getChildCount());
        // The root has two children, the inner node and C, but three leaves below it: A, B and C.
        assertEquals(3, root.getLeafCountBelow());
        PhyloNode inner = root.getChildAt(0);
        assertEquals(0.5, inner.getBranchLength(), 1e-9);
        assertEquals("B", inner.getChildAt(1).getSeqName());
        assertEquals(2.0, inner.getChildAt(1).getBranchLength(), 1e-9);
        // Five nodes in all: the root, the inner node, and the leaves A, B and C.
        assertEquals(5, tree.getNodeCount());
        // When written back, whole-number branch lengths appear with a decimal part, such as 1.0.
        assertTrue(PhyloTools.getNewickString(tree).startsWith("((A:1.0,B:2.0):0.5,C:3.0)"));
    }

    @Test(expected = ParseException.class)
    public void rejectsTreeWithoutEnd() throws Exception {
        new PhyloTreeReader().parse("((A,B),C");
    }
}
