/*
 * Serializable sequence made of a name, a byte array of symbols, an Object-to-Object properties
 * map and a Feature array. The DNA, RNA and protein subclasses shown each add no fields.
 */
package com.zalvevio.data.bioinformatics.sequences.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

import java.io.Serializable;
import java.util.Map;

/** The old stored form of a lean sequence. */
public class LeanSequenceValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String name;
    public byte[] symbols;
    public Map<Object, Object> properties;
    public Feature[] features;
}
