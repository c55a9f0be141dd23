package com.zalvevio.api.free.datatypes.bioinformatics.sequence.list;

/**
 * A list of protein sequences.
 */
public interface ProteinSequenceList extends SequenceList {
}
