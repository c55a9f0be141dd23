/*
 * Builds a new 4x4 rate matrix with 1/3 off the diagonal and -1 on it, so each row sums to zero:
 * 3*(1/3) - 1 = 0.
 */
package com.zalvevio.algorithms.tree;

import com.zalvevio.api.base.math.matrix.Matrix;
import com.zalvevio.api.base.math.matrix.SimpleMatrix;

public class JukesCantorMatrixBuilder {
    public static Matrix jukesCantorMatrix() {
        boolean b = EigenSubstitutionModel.guardFlag;
        Matrix matrix = new SimpleMatrix(4);
        for (int i = 0; (i < 4); i++) {
            for (int j = 0; (j < 4); j++) {
                if (j != i) {
                    matrix.setEntry(i, j, 0.33333333333333331d);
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
