package com.zalvevio.algorithms.tree;

import com.zalvevio.api.base.math.matrix.Matrix;

/**
 * Four-state model with equal frequencies; buildMatrix ignores its arguments and returns the
 * stored rate matrix.
 */
public class JukesCantorModel extends EigenSubstitutionModel {
    public JukesCantorModel(Matrix rateMatrix) {
		super(rateMatrix);
        // Four states at the uniform frequency 0.25.
        frequencies = new double[]{0.25d, 0.25d, 0.25d, 0.25d};
        this.dimension = frequencies.length;
    }

    /**
     * Returns the rate matrix unchanged.
     *
     * @param relativeRateMatrix the relative rate matrix (ignored)
     * @param equilibriumFrequencies the equilibrium frequencies (ignored)
     * @return the rate matrix
     */
    @Override
    public Matrix buildMatrix(double[][] relativeRateMatrix, double[] equilibriumFrequencies) {
        return rateMatrix;
    }
}
