/*
 * Extends CLCObjectImplValue with a protein flag, an int alphabet kind, the symbol bytes, a
 * Feature array, a linear flag and a header held as an Object array.
 */
package com.zalvevio.data.bioinformatics.sequences.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.data.framework.CLCObjectImplValue;

/** The stored form of a full sequence. */
public class SmartSequenceValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;
    public boolean protein;
    /** 0 DNA, 1 RNA. */
    public int alphabetKind;
    public byte[] symbols;
    public Feature[] features;
    public boolean linear;
    public Object[] header;
}
