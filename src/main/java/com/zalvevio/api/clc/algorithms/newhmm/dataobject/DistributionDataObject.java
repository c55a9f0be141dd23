package com.zalvevio.api.clc.algorithms.newhmm.dataobject;

/**
 * This interface defines the ability to provides a data object as a distribution.
 */
public interface DistributionDataObject extends PosteriorDataObject {

    /**
     * Gets the distribution that the current data object represents at the given sequential position.
     */
    public double[] getDistribution(int i);
}
