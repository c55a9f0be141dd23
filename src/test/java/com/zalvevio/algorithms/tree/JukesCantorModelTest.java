package com.zalvevio.algorithms.tree;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.base.math.matrix.SimpleMatrix;
import com.zalvevio.api.clc.math.numeric.Gamma;
import com.zalvevio.api.clc.math.numeric.RateWeights;

import org.junit.Test;

/**
 * The pieces of the maximum likelihood analysis: substitution probabilities of a model over a
 * branch, and the gamma rate categories.
 */
public class JukesCantorModelTest {

    @Test
    public void substitutionProbabilitiesAndGammaRates() {
        double[][] q = new double[4][4];
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                q[i][j] = i == j ? -1 : 1.0 / 3;
            }
        }
        JukesCantorModel model = new JukesCantorModel(new SimpleMatrix(q));
        model.setRate(0.3, true);
        double e = Math.exp(-4 * 0.3 / 3);
        assertEquals(0.25 + 0.75 * e, model.exponentialMatrix.getEntry(0, 0), 1e-12);
        assertEquals(0.25 - 0.25 * e, model.exponentialMatrix.getEntry(2, 1), 1e-12);

        // Yang's four equally likely categories for shape 0.5
        RateWeights gamma = Gamma.getGammaRateWeights(0.5, 4);
        double[] expected = { 0.0334, 0.2519, 0.8203, 2.8944 };
        for (int i = 0; i < 4; i++) {
            assertEquals(expected[i], gamma.rate[i], 1e-4);
            assertEquals(0.25, gamma.weight[i], 1e-4);
        }
    }

    private static SimpleMatrix jukesCantorRates() {
        double[][] q = new double[4][4];
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                q[i][j] = i == j ? -1 : 1.0 / 3;
            }
        }
        return new SimpleMatrix(q);
    }

    @Test
    public void zeroTimeAfterAPositiveOneGivesTheIdentity() {
        JukesCantorModel model = new JukesCantorModel(jukesCantorRates());
        model.setRate(0.3, true);
        model.setRate(0, false);
        double[][] p = model.transitionMatrix(0);
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                assertEquals(i == j ? 1 : 0, p[i][j], 1e-12);
            }
        }
    }
}
