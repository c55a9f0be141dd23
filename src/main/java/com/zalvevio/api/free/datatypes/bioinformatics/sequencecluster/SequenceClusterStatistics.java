package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import java.util.Set;

/**
 * Statistics kept up to date on the matches of a match list.
 */
public interface SequenceClusterStatistics {

    int getPairedEndCount();

    /**
     * The feature types found on the matches, kept current as the matches change.
     */
    Set<String> getFeatureTypes();

    Set<Object> getAnnotationKeys();
}
