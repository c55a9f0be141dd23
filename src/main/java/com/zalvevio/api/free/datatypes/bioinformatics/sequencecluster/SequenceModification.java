package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

/**
 * One change made to a sequence, handed to a {@link ModificationCallback}.
 */
public interface SequenceModification {
}
