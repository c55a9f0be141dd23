package com.zalvevio.api.clc.algorithms.sequencegraphs;

/**
 * A red edge carries only the base fields. Path searches skip it or admit at most one.
 */
public class SequenceGraphEdgeRed extends AbstractSequenceGraphEdge{

    public SequenceGraphEdgeRed(SequenceGraphNode n1, SequenceGraphNode n2, double probability) {
        super(n1, n2, probability);
    }
}
