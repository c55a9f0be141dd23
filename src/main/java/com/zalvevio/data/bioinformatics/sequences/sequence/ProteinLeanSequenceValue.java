/*
 * Protein subclass of LeanSequenceValue that declares nothing beyond its version id.
 */
package com.zalvevio.data.bioinformatics.sequences.sequence;

public class ProteinLeanSequenceValue extends LeanSequenceValue {

    private static final long serialVersionUID = 1L;
}
