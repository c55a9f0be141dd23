package com.zalvevio.api.clc.algorithms.newhmm.dataobject;

/**
 * For future expansion to more advanced models. This interface is already used, but in future
 * revisions it may be specificly needed by some model positions. If a given model supports xareas this interface can be
 * used to get the probabilities of the previous symbol at a given position given some prior information.
 */
public interface LastResidueDataObject extends SequentialDataObject {

    /**
     * Returns the distribution of the last residue. This information may not always be available and is then arguably
     * better flat.
     *
     * @param position
     *         the last symbol at this position.
     * @return the probability distribution of the previous symbol
     */
    public double[] getLastResidueDistribution(int position);
}
