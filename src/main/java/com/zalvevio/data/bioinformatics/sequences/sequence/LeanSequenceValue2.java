/*
 * Extends CLCObjectImplValue with only the symbol bytes and a Feature array. Unlike
 * LeanSequenceValue, it declares no name or properties fields of its own.
 */
package com.zalvevio.data.bioinformatics.sequences.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.data.framework.CLCObjectImplValue;

/** The stored form of a lean sequence. */
public class LeanSequenceValue2 extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;
    public byte[] symbols;
    public Feature[] features;
}
