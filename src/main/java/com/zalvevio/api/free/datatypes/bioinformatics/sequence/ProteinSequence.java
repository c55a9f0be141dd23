package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

/**
 * A protein sequence.
 */
public interface ProteinSequence extends Sequence {
}
