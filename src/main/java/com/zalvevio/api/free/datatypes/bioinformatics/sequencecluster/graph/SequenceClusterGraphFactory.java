/*
 * Declares a single method that builds a SequenceClusterGraph from a Counter.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.graph;

import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.Counter;

public interface SequenceClusterGraphFactory {

    SequenceClusterGraph createCounterGraph(Counter counter);
}
