/*
 * Scores one label per step: the value stored at the previous step is multiplied by the multiplier
 * and by the frequency of the label consumed. A label of -1, treated as unknown, uses the
 * multiplier alone. Each calculate call reads lastProbability, and the matching set call then
 * replaces it, so the two calls must alternate. Expectation-maximization sums label counts into
 * the count array and normalizes them into the frequency array.
 */
package com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.DistributionDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.LabelDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.expmax.PositionExpectationMaximizer;
import com.zalvevio.api.clc.algorithms.newhmm.models.SingleFrequencyModel;

import java.util.Arrays;
import java.util.List;

/**
 * A probability calculator where only the label at the current position matter.
 */

public class SingleLabelCalculator extends AbstractProbabilityCalculator implements PositionExpectationMaximizer {
    private int[] labels;
    private double[] frequency;
    private double[] expMaxCounts;
    private double lastProbability;

    /**
     * Holds the arrays returned by the model's getters, and expMaxUpdate writes into the frequency
     * array held here.
     */
    public SingleLabelCalculator(SingleFrequencyModel singleFrequencyModel) {
        frequency = singleFrequencyModel.getFrequency();
        expMaxCounts = singleFrequencyModel.getExpMaxCounts();
    }

    public void setDataObject(SequentialDataObject dataObject) {
        super.setDataObject(dataObject);
        // Throws ClassCastException unless the data object is a LabelDataObject.
        labels = ((LabelDataObject)dataObject).getLabels();
    }

    public int getLength() {
        // Each step consumes exactly one label.
        return 1;
    }

    public double getZeroLengthProbability() {
        return 0;
    }

    public double calculateProbabilityForward(int pos) {
        super.checkCalculateForward(pos);
        // Position 0 has no preceding label to consume, so it scores 0.
        if (pos <= 0)
            return 0;
        // A forward step into pos consumes the label at pos-1; e.g. last value 0.5, multiplier 1
        // and frequency 0.3 give 0.15.
        int label = labels[pos-1];
        if (label == -1)
            return lastProbability*multiplier;
        else
            return lastProbability*multiplier*frequency[label];
    }

    public void setProbabilityForward(int pos, double p) {
        super.setProbabilityForward(pos, p);
        lastProbability = p;
    }

    public double calculateProbabilityBackward(int pos) {
        super.checkCalculateBackward(pos);
        // At or past the end there is no label left to consume.
        if (pos >= dataObject.getLength())
            return 0;
        // A backward step from pos consumes the label at pos itself.
        int label = labels[pos];
        if (label == -1)
            return lastProbability*multiplier;
        else
            return lastProbability*multiplier*frequency[label];
    }

    public void setProbabilityBackward(int pos, double p) {
        super.setProbabilityBackward(pos, p);
        lastProbability = p;
    }

    public double calculateViterbiProbability(int pos) {
        super.checkCalculateViterbi(pos);
        if (pos <= 0)
            return 0;
        int label = labels[pos-1];
        if (label == -1)
            return lastProbability*multiplier;
        else
            return lastProbability*multiplier*frequency[label];
    }

    public void setProbabilityViterbi(int pos, double p) {
        super.setProbabilityViterbi(pos, p);
        lastProbability = p;
    }

    public int getBestPath(List res, int position) {
        // With one label per step, the best predecessor is always the previous position.
        return position-1;
    }

    public void expMaxClear() {
        Arrays.fill(expMaxCounts, 0);
    }

    /**
     * Unknown labels add the current frequencies scaled by the multiplier, so they add the
     * multiplier in total when the frequencies sum to 1.
     */
    public void expMaxAdd(int position, double multiplier) {
        // A known label adds the whole multiplier to its own count.
        int label = labels[position];
        if (label == -1) {
            for (int k=0; k<expMaxCounts.length; k++) {
                expMaxCounts[k]+=frequency[k]*multiplier;
            }
        } else
            expMaxCounts[label]+=multiplier;
    }

    public void expMaxUpdate() {
        double expected = 0;
        for (int k=0; k<expMaxCounts.length; k++)
            expected+=expMaxCounts[k];
        // All-zero counts leave the frequencies unchanged instead of dividing by zero.
        if (expected == 0)
            return;
        // Normalizes the counts to sum to 1, e.g. counts [2, 6] become [0.25, 0.75].
        for (int k=0; k<expMaxCounts.length; k++)
            frequency[k]=expMaxCounts[k]/expected;
    }

    public void addPosteriorLabeling(int position, double multiplier) {
        int label = labels[position];
        // Builds a distribution over labels for this position: the multiplier alone on a known
        // label, or the frequencies scaled by it for an unknown one. The data object must be a
        // DistributionDataObject, or the cast fails.
        double[] res = new double[frequency.length];
        if (label == -1) {
            for (int k=0; k<expMaxCounts.length; k++) {
                res[k]+=frequency[k]*multiplier;
            }
        } else
            res[label]=multiplier;
        ((DistributionDataObject)dataObject).addPosterior(position, res);
    }
}
