package com.zalvevio.algorithms.tree;

import com.zalvevio.api.base.math.matrix.Matrix;

import java.util.Arrays;

/**
 * Protein model with equal equilibrium frequencies whose rate matrix is used exactly as passed in.
 */
public class UniformProteinModel extends EigenSubstitutionModel {
    public UniformProteinModel(Matrix rateMatrix) {
		super(rateMatrix);
        frequencies = new double[20];
        // Twenty amino acid states, each at the uniform frequency 0.05, so the frequencies sum to
        // 1.
        Arrays.fill(frequencies, 0.05);
        // The dimension follows the frequency array, so it is 20 here.
        dimension = frequencies.length;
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
