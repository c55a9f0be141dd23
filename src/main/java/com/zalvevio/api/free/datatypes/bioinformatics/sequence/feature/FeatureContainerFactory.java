package com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature;

/**
 * Creates feature containers for sequences.
 */
public interface FeatureContainerFactory {

    /** A container for a sequence of the length. */
    FeatureContainer createFeatureContainer(int length);
}
