package com.zalvevio.api.base.bioinformatics.cloning.recomb;

/** What happens to a feature when a sequence is cut and recombined. */
public enum FeatureAction {
    /** keep the feature as it is */
    INCLUDE,
    /** keep the part of the feature that lies on the new sequence */
    TRUNCATE
}
