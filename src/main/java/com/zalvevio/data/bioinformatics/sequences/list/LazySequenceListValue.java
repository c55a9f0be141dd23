/*
 * Extends CLCObjectImplValue with an array of BasicSequence, an int block size, one ReadGroup and
 * a statistics object. NucleotideLazySequenceListValue and ProteinLazySequenceListValue extend it
 * without adding fields.
 */
package com.zalvevio.data.bioinformatics.sequences.list;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;
import com.zalvevio.data.framework.CLCObjectImplValue;

/** The stored form of a sequence list. */
public class LazySequenceListValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;
    public BasicSequence[] sequences;
    public int blockSize;
    public ReadGroup readGroup;
    /**
     * Typed as Object, so any class may be stored here, and a reader has to check its class before
     * casting.
     */
    public Object statistics;
}
