/*
 * Checks `SimpleMatrix` arithmetic: inversion of identity minus a matrix, refusal to invert a
 * singular matrix, the matrix exponential of a rate matrix, reconstruction from an eigenvalue
 * decomposition, and size checks on products.
 */
package com.zalvevio.api.base.math.matrix;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class SimpleMatrixTest {

    /**
     * Builds a matrix row by row from a rectangular array, taking the column count from row 0.
     */
    private static SimpleMatrix of(double[][] entries) {
        SimpleMatrix m = new SimpleMatrix(entries.length, entries[0].length);
        for (int i = 0; i < entries.length; i++) m.setRow(i, entries[i]);
        return m;
    }

    @Test
    public void identityMinusProductIsInvertedAsTheHmmCalculatorNeedsIt() {
        Matrix t = of(new double[][] { { 0.5, 0.25 }, { 0, 0.5 } });
        // With the identity, I - T is [[0.5, -0.25], [0, 0.5]], whose determinant is 0.25 and
        // whose inverse is [[2, 1], [0, 2]]; multiplying the two back together must give the
        // identity.
        double[][] inverse = new SimpleMatrix(2).difference(t).getInverse();
        Matrix check = of(inverse).product(new SimpleMatrix(2).difference(t));
        assertEquals(1, check.getEntry(0, 0), 1e-12);
        assertEquals(0, check.getEntry(0, 1), 1e-12);
        assertEquals(1, check.getEntry(1, 1), 1e-12);
    }

    @Test
    public void aSingularMatrixHasNoInverse() {
        // The second row is twice the first, so the determinant is 1*4 - 2*2 = 0 and the result of
        // `getInverse` is null.
        assertNull(of(new double[][] { { 1, 2 }, { 2, 4 } }).getInverse());
    }

    @Test
    public void exponentialOfARateMatrixKeepsRowsSummingToOne() {
        Matrix q = of(new double[][] { { -1, 1 }, { 2, -2 } });
        Matrix p = q.getExponentiator().exponential(0.7);
        assertEquals(1, p.getEntry(0, 0) + p.getEntry(0, 1), 1e-12);
        // This rate matrix has eigenvalues 0 and -3 and stationary distribution (2/3, 1/3), so
        // P00(t) = 2/3 + e^(-3t)/3. At t = 0.7 that is about (2 + 0.1225)/3 = 0.7075.
        double expected = (2 + Math.exp(-3 * 0.7)) / 3;
        assertEquals(expected, p.getEntry(0, 0), 1e-9);
    }

    @Test
    public void eigenvectorsAndEigenvaluesRebuildASymmetricMatrix() {
        Matrix s = of(new double[][] { { 2, 1 }, { 1, 2 } });
        EigenvalueDecomposition e = new EigenvalueDecomposition(s);
        // For a symmetric matrix V is orthogonal, so V D V^T gives back s; its eigenvalues are 3
        // and 1.
        Matrix rebuilt = e.getV().product(e.getD()).product(e.getV().getTranspose());
        assertEquals(2, rebuilt.getEntry(0, 0), 1e-9);
        assertEquals(1, rebuilt.getEntry(0, 1), 1e-9);
    }

    @Test(expected = IllegalArgumentException.class)
    public void productsNeedFittingSizes() {
        // A 2x3 matrix times a 2x3 matrix has inner sizes 3 and 2, which do not match.
        new SimpleMatrix(2, 3).product(new SimpleMatrix(2, 3));
    }
}
