/*
 * Pairs an alignment with optional per-sequence weights, where a null weights array means every
 * sequence weighs 1.0.
 */
package com.zalvevio.api.clc.algorithms.newhmm.dataobject;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;

/**
 * An alignment whose sequences each carry a weight; the weights default to 1.
 */
public class WeightedAlignmentDataObject extends AlignmentDataObject {

    private double[] weights;

    public WeightedAlignmentDataObject(Alignment alignment, double[] weights) {
        super(alignment);
        this.weights = weights;
    }

    public WeightedAlignmentDataObject(Alignment alignment) {
        this(alignment, null);
    }

    /**
     * With a weights array, the index must lie within that array, and the value is read from it on
     * each call.
     */
    public double getWeight(int sequenceIndex) {
        return weights == null ? 1.0 : weights[sequenceIndex];
    }
}
