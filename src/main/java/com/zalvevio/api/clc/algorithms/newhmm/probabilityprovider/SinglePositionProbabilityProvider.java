/*
 * Computes emission probabilities for one position from a frequency vector over residue indices,
 * weighted by the data object's per-position distribution. It also trains that vector by
 * expectation-maximization. The expected call order is expMaxClear, then expMaxAdd once per
 * weighted position, then expMaxUpdate, which normalizes the accumulated counts into new
 * frequencies. When saveProb is set, per-position probabilities are read from a cache, and
 * setDataObject and expMaxUpdate reset that cache to NaN. getPosterior drives both the counts and
 * the posterior labels.
 */
package com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.DistributionDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.GraphDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.PosteriorDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.expmax.PositionExpectationMaximizer;
import com.zalvevio.api.clc.algorithms.newhmm.models.SingleFrequencyModel;

import java.util.Arrays;

/**
 * A probablity provider that uses a single context frequency model.
 * 
 */
public class SinglePositionProbabilityProvider extends AbstractProbabilityProvider implements PositionExpectationMaximizer {
    private static final long serialVersionUID = 1522361399747414831L;
    protected double[] frequency;
    /**
     * Filled by expMaxAdd and emptied by expMaxClear; it needs the same length as frequency.
     */
    protected transient double[] expMaxCounts;
    /**
     * NaN marks a position with no cached value.
     */
    private transient double[] probabilities = null;
    protected transient boolean saveProb = false;

    public SinglePositionProbabilityProvider(SingleFrequencyModel model) {
        super(model);
        this.frequency = model.getFrequency();
        expMaxCounts = model.getExpMaxCounts();
    }

    public void setDataObject(SequentialDataObject dataObject) {
        super.setDataObject(dataObject);
        // The cache is allocated only when saveProb is set, and has one slot per position of the
        // new data object.
        if (saveProb) {
            this.probabilities = new double[dataObject.getLength()];
            Arrays.fill(probabilities, Double.NaN);
        }
    }

    public double calculateProbability(int position) {
        double p;
        // A cached value skips the weighted sum, but the multiplier is still applied.
        if (saveProb && !Double.isNaN(probabilities[position])) {
            p = probabilities[position];
        } else {
            p = 0;
            // For example, frequencies {0.5, 0.5} with distribution {1, 0} give p = 0.5, before
            // the multiplier.
            double[] distribution = ((DistributionDataObject) dataObject).getDistribution(position);
            for (int i = 0; i < frequency.length; i++) {
                p += frequency[i] * distribution[i];
            }
        }
        return p * multiplier;
    }

    public double calculateProbability(int[] observation) {
        // Only the first index of the observation is used.
        return calculateProbability(observation[0]);
    }

    public double getZeroLengthProbability() {
        return 0;
    }

    @Override
    public double getZeroLengthProbability(int position) {
        // A nonzero value comes only from a GraphDataObject that returns a non-null map array for
        // the position. This value is not scaled by the multiplier.
        double p = 0;
        double[] distribution = null;
        if (dataObject instanceof GraphDataObject) {
            distribution = ((GraphDataObject) dataObject).getMapArray(position);
        }
        if (distribution != null) {
            for (int i = 0; i < frequency.length; i++) {
                p += frequency[i] * distribution[i];
            }
        }
        return p;
    }

    public double[] getFrequency() {
        return frequency;
    }

    @Override
    public int getLength() {
        return 1;
    }

    @Override
    public void expMaxClear() {
        // Must run before a new round of expMaxAdd calls, or the previous round's counts would
        // carry over.
        Arrays.fill(expMaxCounts, 0);
    }

    @Override
    public void expMaxAdd(int[] positions, double multiplier) {
        expMaxAdd(positions[0], multiplier);
    }

    @Override
    public void expMaxAdd(int position, double multiplier) {
        // Adds each residue's share of the position's posterior to the counts, scaled by the path
        // weight in multiplier.
        double[] post = getPosterior(position);
        for (int i = 0; i < frequency.length; i++) {
            expMaxCounts[i] += multiplier * post[i];
        }
    }

    /**
     * Applies Bayes' rule. For example, frequencies {0.2, 0.8} with distribution {0.5, 0.5} give
     * sum 0.5 and posterior {0.2, 0.8}.
     */
    protected double[] getPosterior(int position) {
        double[] distribution = ((DistributionDataObject) dataObject).getDistribution(position);
        double[] post = new double[distribution.length];
        double sum = 0;

        for (int i = 0; i < frequency.length; i++) {
            sum += frequency[i] * distribution[i];
        }
        // With a zero total, the result is an all-zero array, which avoids dividing by zero.
        if (sum == 0) {
            return post;
        }

        for (int i = 0; i < frequency.length; i++) {
            post[i] = frequency[i] * distribution[i] / sum;
        }

        return post;
    }

    /**
     * Normalizes the counts into frequencies. For example, counts {1, 3} give {0.25, 0.75}.
     */
    public void expMaxUpdate() {
        double sum = 0;
        for (int i = 0; i < expMaxCounts.length; i++) {
            sum += expMaxCounts[i];
        }

        // With no counts, the frequencies are left unchanged instead of becoming NaN.
        if (sum == 0) {
            return;
        }

        for (int i = 0; i < expMaxCounts.length; i++) {
            this.frequency[i] = expMaxCounts[i] / sum;
        }

        // Cached probabilities were computed from the old frequencies, so they are marked stale.
        if (saveProb) {
            Arrays.fill(probabilities, Double.NaN);
        }
    }

    @Override
    public void addPosteriorLabeling(int position, double multiplier) {
        addPosteriorLabeling(new int[] { position }, multiplier);

    }

    @Override
    public void addPosteriorLabeling(int[] position, double multiplier) {
        // The scaled posterior is stored through the data object, which must be a
        // PosteriorDataObject.
        double[] post = getPosterior(position[0]);
        for (int i = 0; i < frequency.length; i++) {
            post[i] *= multiplier;
        }

        ((PosteriorDataObject) dataObject).addPosterior(position[0], post);
    }

}
