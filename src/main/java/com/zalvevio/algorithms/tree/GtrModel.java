/*
 * Holds a rate matrix together with its equilibrium frequencies. buildMatrix turns a relative rate
 * table into pairwise rates and writes them into the inherited rateMatrix in place. It then sets
 * each diagonal so its row sums to zero and returns that same matrix object, so anyone already
 * holding it sees the new values.
 */
package com.zalvevio.algorithms.tree;

import com.zalvevio.api.base.math.matrix.Matrix;

public class GtrModel extends EigenSubstitutionModel {
    /**
     * Unlike the fixed-frequency models, this constructor does not set dimension.
     */
    public GtrModel(Matrix rateMatrix, double[] frequencies) {
		super(rateMatrix);
		this.frequencies = frequencies;
    }

    /**
     * Fills the off-diagonal entries of the rate matrix from the given relative rates and frequencies,
     * then sets each diagonal entry so that its row sums to zero.
     *
     * @param relativeRateMatrix the relative rate matrix
     * @param equilibriumFrequencies the equilibrium frequencies
     * @return the rate matrix
     */
    @Override
    public Matrix buildMatrix(double[][] relativeRateMatrix, double[] equilibriumFrequencies) {
        boolean b = EigenSubstitutionModel.guardFlag;
        // Each pair's rate is the sum of both directions of the relative table divided by the sum
        // of both cross products of the argument frequencies and the stored frequencies. With both
        // table entries 0.5 and all frequencies 0.25, that gives 1.0/(0.0625+0.0625) = 8, and
        // entry (0,1) becomes 0.25*8 = 2. A zero denominator gives an infinite or NaN rate under
        // Java double arithmetic.
        double rateAC = (relativeRateMatrix[0][1] + relativeRateMatrix[1][0]) / (equilibriumFrequencies[0] * frequencies[1] + equilibriumFrequencies[1] * frequencies[0]);
        double rateAT = (relativeRateMatrix[0][3] + relativeRateMatrix[3][0]) / (equilibriumFrequencies[0] * frequencies[3] + equilibriumFrequencies[3] * frequencies[0]);
        double rateCG = (relativeRateMatrix[1][2] + relativeRateMatrix[2][1]) / (equilibriumFrequencies[1] * frequencies[2] + equilibriumFrequencies[2] * frequencies[1]);
        double rateCT = (relativeRateMatrix[1][3] + relativeRateMatrix[3][1]) / (equilibriumFrequencies[1] * frequencies[3] + equilibriumFrequencies[3] * frequencies[1]);
        double rateGT = (relativeRateMatrix[2][3] + relativeRateMatrix[3][2]) / (equilibriumFrequencies[2] * frequencies[3] + equilibriumFrequencies[3] * frequencies[2]);
        // Only five pairs are written. Entries (0,2) and (2,0) keep whatever rateMatrix already
        // held, and they still count toward the diagonal sums below.
        for (int i = 0; (i < rateMatrix.numRows()); i++) {
            for (int j = i + 1; (j < rateMatrix.numRows()); j++) {
                if (i == 0 && j == 1) {
                    rateMatrix.setEntry(i, j, frequencies[j] * rateAC);
                    rateMatrix.setEntry(j, i, frequencies[i] * rateAC);
                } else if (i == 0 && j == 3) {
                    rateMatrix.setEntry(i, j, frequencies[j] * rateAT);
                    rateMatrix.setEntry(j, i, frequencies[i] * rateAT);
                } else if (i == 1 && j == 2) {
                    rateMatrix.setEntry(i, j, frequencies[j] * rateCG);
                    rateMatrix.setEntry(j, i, frequencies[i] * rateCG);
                } else if (i == 1 && j == 3) {
                    rateMatrix.setEntry(i, j, frequencies[j] * rateCT);
                    rateMatrix.setEntry(j, i, frequencies[i] * rateCT);
                } else if (i == 2 && j == 3) {
                    rateMatrix.setEntry(i, j, frequencies[j] * rateGT);
                    rateMatrix.setEntry(j, i, frequencies[i] * rateGT);
                }
            }
        }
        // This runs after the off-diagonal pass, so each diagonal reflects the values just
        // written.
        for (int i = 0; (i < rateMatrix.numRows()); i++) {
            double sum = 0.0;
            for (int j = 0; (j < rateMatrix.numColumns()); j++) {
                if (i != j) {
                    sum += rateMatrix.getEntry(i, j);
                }
            }
            rateMatrix.setEntry(i, i, -sum);
        }
        return rateMatrix;
    }
}
