/*
 * Scores a production that emits a fixed run of symbols from one provider at the left edge of a
 * span, using a ring buffer with one slot per residue of the left position modulo that run length.
 * Inside, outside and CYK passes share the buffer, and initializeInside must run first to allocate
 * it.
 */
package com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator;

import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.ProbabilityProvider;

import java.util.List;

public class LeftSimpleGrammarCalculator extends SimpleGrammarCalculator {
    /**
     * Declared here, so within this class it hides any superclass field of the same name; sized to
     * the provider's run length.
     */
    private double[] lastProbability;

    public LeftSimpleGrammarCalculator(ProbabilityProvider probabilityProvider) {
        super(probabilityProvider);
    }

    @Override
    public void initializeInside(int size, int length) {
        lastProbability = new double[probabilityProvider.getLength()];
    }

    @Override
    public double calculateProbabilityInside(int left, int right) {
        // A zero-length provider yields 0 before the modulo below could divide by zero; the span
        // must also be long enough to hold the left symbols.
        if (!(probabilityProvider.getLength() > 0))
            return 0;
        else if (left + probabilityProvider.getLength() > right)
            return 0;

        return lastProbability[left % probabilityProvider.getLength()] * probabilityProvider.calculateProbability(left);
    }

    @Override
    public void setProbabilityInside(int left, int right, double probability) {
        if (!(probabilityProvider.getLength() > 0))
            return;

        lastProbability[left % probabilityProvider.getLength()] = probability;
    }

    @Override
    public double calculateProbabilityOutside(int left, int right) {
        if (!(probabilityProvider.getLength() > 0))
            return 0;
        else if (left - probabilityProvider.getLength() < 0)
            return 0;

        // Outside scores the symbols just before left, so left must be at least the run length,
        // e.g. run length 3 and left 2 gives 0.
        return lastProbability[left % probabilityProvider.getLength()] * probabilityProvider.calculateProbability(left - probabilityProvider.getLength());
    }

    @Override
    public void setProbabilityOutside(int left, int right, double probability) {
        if (!(probabilityProvider.getLength() > 0))
            return;

        lastProbability[left % probabilityProvider.getLength()] = probability;
    }

    @Override
    public double calculateProbabilityCYK(int left, int right) {
        if (!(probabilityProvider.getLength() > 0))
            return Double.NEGATIVE_INFINITY;
        else if (right - probabilityProvider.getLength() < left)
            return Double.NEGATIVE_INFINITY;

        // Log-space form: the stored log value plus the log of the emission at left.
        return lastProbability[left % probabilityProvider.getLength()] + Math.log(probabilityProvider.calculateProbability(left));
    }

    @Override
    public void setProbabilityCYK(int left, int right, double probability) {
        if (!(probabilityProvider.getLength() > 0))
            return;

        lastProbability[left % probabilityProvider.getLength()] = probability;
    }

    @Override
    public int[] getBestPath(List path, int start, int length) {
        path.add(0, new PathInformation(PathInformation.EVENT_ENTERED, probabilityProvider.getModel(), start, length));
        return getPositions(start, length);
    }

    @Override
    public int[] getPositions(int start, int length) {
        // Start moves past the emitted symbols; length is passed through unchanged.
        return new int[]{start + probabilityProvider.getLength(), length};
    }
}
