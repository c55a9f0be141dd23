/*
 * Adds the span tables used by inside, outside and CYK passes on top of the single-position
 * calculator.
 */
package com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator;

import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.ProbabilityProvider;

public class SimpleGrammarCalculator extends SimpleCalculator {

    public  ProbabilityProvider probabilityProvider;
    public  double[][] lastProbability;

    public SimpleGrammarCalculator(ProbabilityProvider probabilityProvider) {
        super(probabilityProvider);
        this.probabilityProvider = probabilityProvider;
    }

    @Override
    public void initializeInside(int fromPosition, int state) {
        // Creates a fresh zeroed table with one row per block position and one column per span
        // start from 0 to the data length. Inside, outside and CYK share this field, so starting
        // one pass discards another pass's table.
        lastProbability = new double[probabilityProvider.getLength()][dataObject.getLength()+1];
    }

    @Override
    public void initializeOutside(int bigendLevel, int newstate) {
        lastProbability = new double[probabilityProvider.getLength()][dataObject.getLength()+1];
    }

        @Override
    public void initializeCYK(int x, int y) {
        lastProbability = new double[probabilityProvider.getLength()][dataObject.getLength()+1];
    }
}
