/*
 * Adds no fields to LeanSequenceValue; only the class name marks it in streams.
 */
package com.zalvevio.data.bioinformatics.sequences.sequence;

public class DnaLeanSequenceValue extends LeanSequenceValue {

    private static final long serialVersionUID = 1L;
}
