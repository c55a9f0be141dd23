/*
 * Turns a ProbabilityProvider that scores one block of fixed length into single-position forward,
 * backward and Viterbi steps, and passes data, multiplier and expectation-maximization calls on to
 * that provider. Each pass keeps a ring buffer of length slots: the value set at position y goes
 * into slot y mod length and is read again one length later, when it is combined with a block
 * probability. Calls must therefore move through positions in order, with calculate before set at
 * each position, after the matching initialize has zeroed the buffer.
 */
package com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.expmax.PositionExpectationMaximizer;
import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.ProbabilityProvider;

import java.util.Arrays;
import java.util.List;

public class SimpleCalculator extends AbstractProbabilityCalculator implements PositionExpectationMaximizer {

    private ProbabilityProvider probabilityProvider;
    private double[] lastProbability;
    /**
     * The field is static, so the mode is shared by every calculator. In mode 0, each method
     * returns early when the provider length is not positive, which keeps y%length from dividing
     * by zero.
     */
    protected static int checkMode = 0;

    public SimpleCalculator(ProbabilityProvider probabilityProvider) {
        this.probabilityProvider = probabilityProvider;
        lastProbability = new double[probabilityProvider.getLength()];
    }

    public ProbabilityProvider getProbabilityProvider() {
        return probabilityProvider;
    }

    @Override
    public void setDataObject(SequentialDataObject dataObject) {
        super.setDataObject(dataObject);
        // The provider gets the same sequence, so its block probabilities refer to these
        // positions.
        probabilityProvider.setDataObject(dataObject);
    }

    public int getLength() {
        return probabilityProvider.getLength();
    }

    @Override
    public double getZeroLengthProbability() {
        // Only a provider whose block has length 0 can cover an empty stretch.
        if (probabilityProvider.getLength()==0) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public double getZeroLengthProbability(int y) {
        return getZeroLengthProbability();
    }

    @Override
    public void initializeForward(int x) {
        super.initializeForward(x);

        Arrays.fill(lastProbability, 0);
    }

    @Override
    public double calculateProbabilityForward(int y) {
        super.checkCalculateForward(y);
        if (checkMode==0) { if (probabilityProvider.getLength()<=0) return 0; }

        // Slot y mod length holds the forward value set at y minus the length. With length 2 and y
        // 5, that is the value set at 3, multiplied by the block probability starting at 3.
        // Positions before the first full block get 0.
        int start = checkMode==0 ? y : probabilityProvider.getLength();

        if (start<probabilityProvider.getLength()) return 0;
        return lastProbability[y%probabilityProvider.getLength()]*probabilityProvider.calculateProbability(y-probabilityProvider.getLength());
    }

    @Override
    public void setProbabilityForward(int y, double v) {
        super.setProbabilityForward(y, v);
        if (checkMode==0) { if (probabilityProvider.getLength()<=0) return; }

        lastProbability[y%probabilityProvider.getLength()] = v;
    }

    @Override
    public void initializeBackward(int x) {
        super.initializeBackward(x);

        Arrays.fill(lastProbability, 0);
    }

    @Override
    public double calculateProbabilityBackward(int y) {
        super.checkCalculateBackward(y);
        if (checkMode==0) { if (probabilityProvider.getLength()<=0) return 0; }

        int end = checkMode==0 ? y : probabilityProvider.getLength();

        double p = 0;
        // This mirrors the forward step: slot y mod length holds the value set at y plus the
        // length, and the block starting at y must end inside the data. With data length 10 and
        // length 3, y up to 7 qualifies.
        if (end < (dataObject.getLength()-(probabilityProvider.getLength()-1))) {
            p = lastProbability[y%probabilityProvider.getLength()]*probabilityProvider.calculateProbability(y);
        }
        return p;
    }

    @Override
    public void setProbabilityBackward(int y, double v) {
        super.setProbabilityBackward(y, v);
        if (checkMode==0) { if (probabilityProvider.getLength()<=0) return; }
        lastProbability[y%probabilityProvider.getLength()] = v;
    }

    @Override
    public void initializeViterbi(int x) {
        super.initializeViterbi(x);
        
        Arrays.fill(lastProbability, 0);
    }

    @Override
    public double calculateViterbiProbability(int y) {
        super.checkCalculateViterbi(y);
        if (checkMode==0) { if (probabilityProvider.getLength()<=0) return 0; }

        int start = checkMode==0 ? y : probabilityProvider.getLength();

        double p = 0;
        // This uses the same block recurrence as the forward step, and y must be at least one full
        // length.
        if (start>probabilityProvider.getLength()-1) {
            p = lastProbability[y%probabilityProvider.getLength()]*probabilityProvider.calculateProbability(y-probabilityProvider.getLength());
        }
        return p;
    }

    @Override
    public void setProbabilityViterbi(int y, double v) {
        super.setProbabilityViterbi(y, v);
        if (checkMode==0) { if (probabilityProvider.getLength()<=0) return; }

        lastProbability[y%probabilityProvider.getLength()] = v;
    }

    @Override
    public int getBestPath(List pathInformation, int bestPosition) {
        pathInformation.add(0, new PathInformation(PathInformation.EVENT_ENTERED, probabilityProvider.getModel(), bestPosition));            // return levels where state is left
        // Returns where the block began; best position 7 with length 3 gives 4.
        return bestPosition-probabilityProvider.getLength();
    }

    public void expMaxClear() {
        // Calls are forwarded only when the provider implements PositionExpectationMaximizer; in
        // mode 0 they are otherwise no-ops.
        if (checkMode==0) if (!(probabilityProvider instanceof PositionExpectationMaximizer)) return;
        ((PositionExpectationMaximizer)probabilityProvider).expMaxClear();
    }

    public void expMaxAdd(int y, double v) {
        if (checkMode==0) if (!(probabilityProvider instanceof PositionExpectationMaximizer)) return;
        ((PositionExpectationMaximizer)probabilityProvider).expMaxAdd(y, v);
    }

    public void expMaxUpdate() {
        if (checkMode==0) if (!(probabilityProvider instanceof PositionExpectationMaximizer)) return;
        ((PositionExpectationMaximizer)probabilityProvider).expMaxUpdate();
    }

    public void addPosteriorLabeling(int y, double posterior) {
        if (checkMode==0) if (!(probabilityProvider instanceof PositionExpectationMaximizer)) return;
        ((PositionExpectationMaximizer)probabilityProvider).addPosteriorLabeling(y, posterior);
        
    }

    @Override
    public void setMultiplier(double m) {
        super.setMultiplier(m);
        // The multiplier is kept both here and in the provider.
        probabilityProvider.setMultiplier(m);
    }

    public String toString() {
        return probabilityProvider.toString();
    }
}
