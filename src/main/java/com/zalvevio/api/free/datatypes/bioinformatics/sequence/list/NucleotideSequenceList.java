package com.zalvevio.api.free.datatypes.bioinformatics.sequence.list;

/**
 * A list of DNA or RNA sequences.
 */
public interface NucleotideSequenceList extends SequenceList {
}
