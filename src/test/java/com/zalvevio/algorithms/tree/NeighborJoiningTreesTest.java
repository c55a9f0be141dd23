package com.zalvevio.algorithms.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalvevio.api.base.math.matrix.SimpleMatrix;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloNode;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Test;

/**
 * Tree construction from distances: the closest pair is joined first, each at half its distance.
 */
public class NeighborJoiningTreesTest {

    /** A sequence that only has a name, which is all the tree building reads. */
    private static Sequence named(final String name) {
        return (Sequence) Proxy.newProxyInstance(Sequence.class.getClassLoader(), new Class<?>[] { Sequence.class }, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getName().equals("getName")) {
                    return name;
                }
                throw new UnsupportedOperationException(method.getName());
            }
        });
    }

    @Test
    public void closestPairIsJoinedFirst() {
        SimpleMatrix d = new SimpleMatrix(new double[][] { { 0, 0.2, 0.6 }, { 0.2, 0, 0.6 }, { 0.6, 0.6, 0 } });
        PhyloTree tree = NeighborJoiningTrees.buildTreeByName(new Sequence[] { named("A"), named("B"), named("C") }, d);
        PhyloNode root = tree.getRoot();
        assertEquals(2, root.getChildCount());
        PhyloNode ab = root.getChildAt(0).isLeaf() ? root.getChildAt(1) : root.getChildAt(0);
        PhyloNode c = root.getChildAt(0).isLeaf() ? root.getChildAt(0) : root.getChildAt(1);
        assertFalse(ab.isLeaf());
        assertEquals("C", c.getSeqName());
        assertEquals(2, ab.getLeafCountBelow());
        for (int i = 0; i < 2; i++) {
            assertTrue(ab.getChildAt(i).isLeaf());
            assertEquals(0.1, ab.getChildAt(i).getBranchLength(), 1e-12);
        }
        // C sits at half its average distance to A and B
        assertEquals(0.3, c.getBranchLength(), 1e-12);
        assertEquals(0.3 - 0.1, ab.getBranchLength(), 1e-12);
    }
}
