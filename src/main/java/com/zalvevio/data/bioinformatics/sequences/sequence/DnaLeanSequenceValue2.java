/*
 * LeanSequenceValue2 subclass with no fields of its own.
 */
package com.zalvevio.data.bioinformatics.sequences.sequence;

public class DnaLeanSequenceValue2 extends LeanSequenceValue2 {

    private static final long serialVersionUID = 1L;
}
