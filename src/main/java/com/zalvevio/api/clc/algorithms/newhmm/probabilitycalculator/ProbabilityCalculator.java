/*
 * Declares the steps of dynamic-programming passes over a SequentialDataObject: Viterbi, forward
 * and backward indexed by one position y, and inside, outside and CYK indexed by a span from x to
 * y. In the implementations shown, each pass has three kinds of method: an initialize method
 * resets the stored values, a calculate method reads them to produce the value at a position, and
 * a set method stores the caller's result for later positions.
 */
package com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;

import java.util.List;

public interface ProbabilityCalculator
{
    void setDataObject(SequentialDataObject dataObject);

    SequentialDataObject getDataObject();

    double getProbability();

    double getBestPathProbability();

    /**
     * In the implementation shown, this records the traced step in pathInformation and returns the
     * position where that step began.
     */
    int getBestPath(List pathInformation, int positionInBestPathMatrix);

    double getProbability(int x, int y);

    double getZeroLengthProbability();

    double getZeroLengthProbability(int y);

    void initializeViterbi(int level);

    double calculateViterbiProbability(int y);

    void setProbabilityViterbi(int y, double v);

    void initializeForward(int nextLevel);

    double calculateProbabilityForward(int y);

    void checkCalculateInside(int x);

    void initializeInside(int fromPosition, int state);

    double calculateProbabilityInside(int x, int y);

    void setProbabilityInside(int x, int y, double probability);

    void checkCalculateOutside(int x);

    void initializeOutside(int bigendLevel, int newstate);

    double calculateProbabilityOutside(int x, int y);

    void setProbabilityOutside(int x, int y, double v);

    /**
     * In the implementations shown, CYK values are natural logarithms, and
     * Double.NEGATIVE_INFINITY marks an impossible span.
     */
    void initializeCYK(int fromPosition, int toPosition);

    double calculateProbabilityCYK(int x, int y);

    void setProbabilityCYK(int x, int y, double v);

    int[] getBestPath(List pathInformation, int y, int i);

    int[] getBestPath(List pathInformation, int startPosInBestPathMatrix, int endPosInBestPathMatrix, int x);

    void setProbabilityForward(int y, double v);

    double getProbabilityBackward();

    double getProbabilityBackward(int x, int y);

    void initializeBackward(int level);

    double calculateProbabilityBackward(int y);

    void setProbabilityBackward(int y, double v);

    void setMultiplier(double multiplier);

    double getMultiplier();

    int[] getPositions(int myposition, int positionInBestPathMatrix);

}
