/*
 * Adds a single int window size to AbstractSequenceGraphValue for serialization.
 */
package com.zalvevio.data.bioinformatics.sequences.graph;

public class GcContentsSequenceGraphValue extends AbstractSequenceGraphValue {

    private static final long serialVersionUID = 1L;
    public int windowSize;
}
