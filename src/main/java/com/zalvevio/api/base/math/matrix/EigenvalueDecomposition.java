package com.zalvevio.api.base.math.matrix;

import org.apache.commons.math.linear.Array2DRowRealMatrix;
import org.apache.commons.math.linear.EigenDecomposition;
import org.apache.commons.math.linear.EigenDecompositionImpl;
import org.apache.commons.math.util.MathUtils;

/** Eigenvalue decomposition M = V D V^T of a symmetric matrix. */
public class EigenvalueDecomposition {

    private final Matrix v;
    private final Matrix d;

    public EigenvalueDecomposition(Matrix symmetric) {
        // The input must be symmetric, as EigenDecompositionImpl rejects other matrices; SAFE_MIN
        // is its split tolerance.
        EigenDecomposition e = new EigenDecompositionImpl(new Array2DRowRealMatrix(symmetric.getEntries()), MathUtils.SAFE_MIN);
        // For symmetric input V is orthogonal, so its transpose is its inverse.
        this.v = new SimpleMatrix(e.getV().getData());
        this.d = new SimpleMatrix(e.getD().getData());
    }

    /** @return the matrix whose columns are the eigenvectors */
    public Matrix getV() {
        // The stored matrix itself is returned, so changes by the caller persist.
        return v;
    }

    /** @return the diagonal matrix of the eigenvalues */
    public Matrix getD() {
        return d;
    }
}
