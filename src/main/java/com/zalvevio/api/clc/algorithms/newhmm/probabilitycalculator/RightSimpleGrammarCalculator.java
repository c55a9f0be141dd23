/*
 * Scores a fixed-length token block as the right end of a grammar span. Per-span values are kept
 * in the inherited two-dimensional lastProbability table, where the row is the position modulo the
 * provider length and the column is the span start x. The table exists only after
 * initializeInside, initializeOutside or initializeCYK has run, so one of them must come before
 * the matching calculate and set calls.
 */
package com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator;

import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.ProbabilityProvider;

import java.util.List;

public class RightSimpleGrammarCalculator extends SimpleGrammarCalculator {

    public RightSimpleGrammarCalculator(ProbabilityProvider probabilityProvider) {
        super(probabilityProvider);
    }

    @Override
    public double calculateProbabilityInside(int x, int y) {
        // This guard keeps y%length from dividing by zero.
        if (checkMode==0) { if (probabilityProvider.getLength()<=0) return 0; }

        // The block ends at y and begins at y minus the length. With length 3 and x 2, y 5 gives
        // start 2, which is allowed: the value in row 5 mod 3, column 2 is multiplied by the block
        // probability at 2. y 4 gives start 1, which is before x, so the result is 0.
        int start = checkMode==0 ? y-probabilityProvider.getLength() : probabilityProvider.getLength();

        if (start<x) return 0;
        return lastProbability[y%probabilityProvider.getLength()][x]*probabilityProvider.calculateProbability(y-probabilityProvider.getLength());
    }

        @Override
        public void setProbabilityInside(int x, int y, double v) {
        if (checkMode==0) { if (probabilityProvider.getLength()<=0) return; }

        lastProbability[y%probabilityProvider.getLength()][x] = v;
    }

    @Override
    public double calculateProbabilityOutside(int x, int y) {
        if (checkMode==0) { if (probabilityProvider.getLength()<=0) return 0; }

        // The block begins at y and must fit inside the data, so y plus the length may equal the
        // data length but not exceed it.
        int end = checkMode==0 ? y+probabilityProvider.getLength() : probabilityProvider.getLength();

        if (end>dataObject.getLength()) return 0;
        return lastProbability[y%probabilityProvider.getLength()][x]*probabilityProvider.calculateProbability(y);
    }

    @Override
    public void setProbabilityOutside(int x, int y, double v) {
        if (checkMode==0) { if (probabilityProvider.getLength()<=0) return; }

        lastProbability[y%probabilityProvider.getLength()][x] = v;
    }

    @Override
    public double calculateProbabilityCYK(int x, int y) {
        if (checkMode==0) { if (probabilityProvider.getLength()<=0) return Double.NEGATIVE_INFINITY; }

        int start = checkMode==0 ? y-probabilityProvider.getLength() : probabilityProvider.getLength();

        if (start<x) return Double.NEGATIVE_INFINITY;
        // In log space the block probability is added to the stored score as a logarithm.
        return lastProbability[y%probabilityProvider.getLength()][x]+Math.log(probabilityProvider.calculateProbability(y-probabilityProvider.getLength()));
    }

    @Override
    public void setProbabilityCYK(int x, int y, double v) {
        if (checkMode==0) { if (probabilityProvider.getLength()<=0) return; }

        lastProbability[y%probabilityProvider.getLength()][x] = v;
    }
    
    @Override
    public int[] getBestPath(List pathInformation, int x, int bestPosition) {
        pathInformation.add(0, new PathInformation(PathInformation.EVENT_ENTERED, probabilityProvider.getModel(), x, bestPosition));
        // return levels where state is left
        return getPositions(x, bestPosition);
    }

    @Override
    public int[] getPositions(int x, int x2) {
        return new int[]{x, x2-probabilityProvider.getLength()};
    }

}
