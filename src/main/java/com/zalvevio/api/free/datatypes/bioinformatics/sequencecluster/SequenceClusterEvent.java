package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

/**
 * Marks the events fired when the matches or alignment of a sequence cluster change.
 */
public interface SequenceClusterEvent {
}
