package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecluster.table;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

/**
 * An action offered on a row of the conflict table of a contig.
 */
public interface ClusterConflictAction {

    /**
     * @param consensus the sequence the conflict lies on
     * @param isAnnotated whether the conflict has an annotation on that sequence
     * @param annotation the annotation of the conflict, made for it if it had none
     */
    void setContext(Sequence consensus, boolean isAnnotated, Feature annotation);
}
