package com.zalvevio.api.free.datatypes.bioinformatics.sequence.graph;

/**
 * Creates sequence graphs.
 */
public interface SequenceGraphFactory {

    /** The share of G and C in a window of the size around each position. */
    SequenceGraph createGcContentsGraph(int windowSize);
}
