/*
 * Wraps a given rate matrix with caller-supplied equilibrium frequencies, taking its dimension
 * from the frequency array's length.
 */
package com.zalvevio.algorithms.tree;

import com.zalvevio.api.base.math.matrix.Matrix;

public class CustomFrequencyModel extends EigenSubstitutionModel {
    public CustomFrequencyModel(Matrix matrix, double[] frequencies) {
		super(matrix);
		this.frequencies = frequencies;
        this.dimension = frequencies.length;
    }
}
