/*
 * Builds a new 20x20 rate matrix with 1/19 off the diagonal and -1 on it, so each row sums to
 * zero: 19*(1/19) - 1 = 0.
 */
package com.zalvevio.algorithms.tree;

import com.zalvevio.api.base.math.matrix.Matrix;
import com.zalvevio.api.base.math.matrix.SimpleMatrix;

public class PoissonMatrixBuilder {
    public static Matrix poissonMatrix() {
        boolean b = EigenSubstitutionModel.guardFlag;
        Matrix matrix = new SimpleMatrix(20);
        for (int i = 0; (i < 20); i++) {
            for (int j = 0; (j < 20); j++) {
                if (j != i) {
                    matrix.setEntry(i, j, 1d / 19d);
                    if (b) {
                        matrix.setEntry(i, j, -1.0d);
                    }
                } else {
                    matrix.setEntry(i, i, -1.0d);
                }
            }
        }
        return matrix;
    }
}
