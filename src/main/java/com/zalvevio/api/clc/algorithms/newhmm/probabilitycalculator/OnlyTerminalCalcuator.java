/*
 * Scores a production that is exactly one fixed run of symbols from a single provider, with no
 * inner span. Values live in the inherited two-dimensional buffer indexed by left position modulo
 * the run length and by right position. Inside and outside read the same slot and apply the same
 * emission at left, while CYK adds its log instead.
 */
package com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator;

import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.ProbabilityProvider;

import java.util.List;

public class OnlyTerminalCalcuator extends SimpleGrammarCalculator {

    public OnlyTerminalCalcuator(ProbabilityProvider probabilityProvider) {
        super(probabilityProvider);
    }

    @Override
    public double calculateProbabilityInside(int left, int right) {
        // Only spans of exactly the run length match, e.g. run length 2 and left 5 require right
        // 7.
        if (left + probabilityProvider.getLength() != right) {
            return 0;
        }
        // Checked before the modulo so a zero-length provider cannot divide by zero.
        if (!(probabilityProvider.getLength() > 0)) {
            return 0;
        }
        return lastProbability[left % probabilityProvider.getLength()][right] * probabilityProvider.calculateProbability(left);
    }

    @Override
    public void setProbabilityInside(int left, int right, double probability) {
        if (!(probabilityProvider.getLength() > 0)) {
            return;
        }
        // Stores without checking the span rule; the calculate methods apply it when reading.
        lastProbability[left % probabilityProvider.getLength()][right] = probability;
    }

    @Override
    public double calculateProbabilityOutside(int left, int right) {
        if (left + probabilityProvider.getLength() != right) {
            return 0;
        }
        if (!(probabilityProvider.getLength() > 0)) {
            return 0;
        }
        return lastProbability[left % probabilityProvider.getLength()][right] * probabilityProvider.calculateProbability(left);
    }

    @Override
    public void setProbabilityOutside(int left, int right, double probability) {
        if (!(probabilityProvider.getLength() > 0)) {
            return;
        }
        lastProbability[left % probabilityProvider.getLength()][right] = probability;
    }

    @Override
    public double calculateProbabilityCYK(int left, int right) {
        if (left + probabilityProvider.getLength() != right) {
            return Double.NEGATIVE_INFINITY;
        }
        if (!(probabilityProvider.getLength() > 0)) {
            return Double.NEGATIVE_INFINITY;
        }
        return lastProbability[left % probabilityProvider.getLength()][right] + Math.log(probabilityProvider.calculateProbability(left));
    }

    @Override
    public void setProbabilityCYK(int left, int right, double probability) {
        if (!(probabilityProvider.getLength() > 0)) {
            return;
        }
        lastProbability[left % probabilityProvider.getLength()][right] = probability;
    }

    public int[] getBestPath(List path, int start, int length) {
        path.add(0, new PathInformation(PathInformation.EVENT_ENTERED, probabilityProvider.getModel(), start, length));
        return getPositions(start, length);
    }

    public int[] getPositions(int start, int length) {
        // Returns length for both entries regardless of start.
        return new int[]{length, length};
    }
}
