package com.zalvevio.api.free.datatypes.bioinformatics.sequence.event;

/**
 * An event telling that features of a sequence changed.
 */
public interface SequenceFeatureEvent {
}
