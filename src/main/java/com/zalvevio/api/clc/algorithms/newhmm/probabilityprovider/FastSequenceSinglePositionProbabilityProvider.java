/*
 * Computes the emission probability for one residue. When the residue index at the position is
 * inside the frequency table, it reads that entry directly instead of summing over the
 * distribution. Indices outside the table fall back to the parent's distribution-weighted
 * computation. setDataObject caches the sequence and must be called before calculateProbability or
 * getPosterior.
 */
package com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.DistributionDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequenceDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.expmax.PositionExpectationMaximizer;
import com.zalvevio.api.clc.algorithms.newhmm.models.SingleFrequencyModel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * A probability provider that uses a single context frequency model.
 * 
 */
public class FastSequenceSinglePositionProbabilityProvider extends SinglePositionProbabilityProvider implements
        PositionExpectationMaximizer {
    private static final long serialVersionUID = 1974608462603595539L;
    private transient Sequence sequence;

    public FastSequenceSinglePositionProbabilityProvider(SingleFrequencyModel model) {
        super(model);
    }

    @Override
    public void setDataObject(SequentialDataObject dataObject) {
        super.setDataObject(dataObject);
        // The data object must be a SequenceDataObject for this cast to succeed.
        sequence = ((SequenceDataObject) dataObject).getSequence();
    }

    @Override
    public double calculateProbability(int position) {
        byte residue = sequence.getResidueIndexAt(position);
        // For example, with four frequencies, index 1 returns frequency[1] * multiplier, and index
        // 4 goes to the parent's weighted sum.
        if (residue < frequency.length) {
            return frequency[residue] * multiplier;
        } else {
            return super.calculateProbability(position);
        }

    }

    @Override
    protected double[] getPosterior(int position) {
        byte residue = sequence.getResidueIndexAt(position);
        // For an in-range residue, the posterior is the position's distribution as the data object
        // returns it, with no weighting by frequency and no normalization.
        if (residue < frequency.length) {
            return ((DistributionDataObject) dataObject).getDistribution(position);
        } else {
            return super.getPosterior(position);
        }
    }

}
