/*
 * Builds a 4x4 rate matrix from five pairwise rates and four equilibrium frequencies. The first
 * pass fills both off-diagonal entries of each state pair, and the second pass sets each diagonal
 * so that its row sums to zero. The result is a new matrix each time, and no state is kept between
 * calls.
 */
package com.zalvevio.algorithms.tree;

import com.zalvevio.api.base.math.matrix.Matrix;
import com.zalvevio.api.base.math.matrix.SimpleMatrix;

public class GtrMatrixBuilder {
    /**
     * Expects exactly four frequencies, because the diagonal pass loops over the frequency array's
     * length while the matrix is always 4x4.
     */
    public static Matrix gtrMatrix(double rateCT, double rateAT, double rateGT, double rateAC, double rateCG, double[] equilibriumFrequencies) {
        boolean b = EigenSubstitutionModel.guardFlag;
        Matrix matrix = new SimpleMatrix(4);
        for (int i = 0; (i < matrix.numRows()); i++) {
            for (int j = i + 1; (j < matrix.numRows()); j++) {
                // Entry (i,j) is the target state's frequency times the pair's rate, so the two
                // directions of a pair differ whenever the frequencies differ. Pair (0,2) has no
                // rate parameter and uses a rate of 1.
                if (i == 0 && j == 1) {
                    matrix.setEntry(i, j, equilibriumFrequencies[j] * rateAC);
                    matrix.setEntry(j, i, equilibriumFrequencies[i] * rateAC);
                } else if (i == 0 && j == 2) {
                    matrix.setEntry(i, j, equilibriumFrequencies[j]);
                    matrix.setEntry(j, i, equilibriumFrequencies[i]);
                } else if (i == 0 && j == 3) {
                    matrix.setEntry(i, j, equilibriumFrequencies[j] * rateAT);
                    matrix.setEntry(j, i, equilibriumFrequencies[i] * rateAT);
                } else if (i == 1 && j == 2) {
                    matrix.setEntry(i, j, equilibriumFrequencies[j] * rateCG);
                    matrix.setEntry(j, i, equilibriumFrequencies[i] * rateCG);
                } else if (i == 1 && j == 3) {
                    matrix.setEntry(i, j, equilibriumFrequencies[j] * rateCT);
                    matrix.setEntry(j, i, equilibriumFrequencies[i] * rateCT);
                } else if (i == 2 && j == 3) {
                    matrix.setEntry(i, j, equilibriumFrequencies[j] * rateGT);
                    matrix.setEntry(j, i, equilibriumFrequencies[i] * rateGT);
                }
            }
        }
        // With all frequencies 0.25 and all rates 1, each off-diagonal entry is 0.25 and each
        // diagonal entry is -0.75.
        for (int i = 0; (i < equilibriumFrequencies.length); i++) {
            double sum = 0.0d;
            for (int j = 0; (j < equilibriumFrequencies.length); j++) {
                if (i != j) {
                    sum += matrix.getEntry(i, j);
                }
            }
            matrix.setEntry(i, i, -sum);
        }
        return matrix;
    }
}
