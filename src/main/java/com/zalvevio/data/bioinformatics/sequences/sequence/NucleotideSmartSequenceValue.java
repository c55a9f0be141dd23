/*
 * SmartSequenceValue subclass that adds no fields.
 */
package com.zalvevio.data.bioinformatics.sequences.sequence;

public class NucleotideSmartSequenceValue extends SmartSequenceValue {

    private static final long serialVersionUID = 1L;
}
