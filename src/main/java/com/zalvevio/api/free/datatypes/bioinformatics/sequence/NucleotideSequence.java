package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

/**
 * A DNA or RNA sequence.
 */
public interface NucleotideSequence extends Sequence {

    /**
     * Which kind of nucleotides the sequence holds, DNA or RNA.
     */
    String getNucleotideType();
}
