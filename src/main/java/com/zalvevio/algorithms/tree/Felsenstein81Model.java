/*
 * Wraps a given rate matrix with four equal equilibrium frequencies of 0.25, so the dimension is
 * 4.
 */
package com.zalvevio.algorithms.tree;

import com.zalvevio.api.base.math.matrix.Matrix;

public class Felsenstein81Model extends EigenSubstitutionModel {
    public Felsenstein81Model(Matrix matrix) {
		super(matrix);
        frequencies = new double[]{0.25d, 0.25d, 0.25d, 0.25d};
        this.dimension = frequencies.length;
    }
}
