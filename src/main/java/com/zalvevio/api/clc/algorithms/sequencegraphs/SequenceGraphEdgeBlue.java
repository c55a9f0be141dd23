package com.zalvevio.api.clc.algorithms.sequencegraphs;

/**
 * A blue edge adds a per-edge probability vector to the base fields. Only blue edges count toward
 * path length in SequenceGraph's searches.
 */
public class SequenceGraphEdgeBlue extends AbstractSequenceGraphEdge{

    private double[] probabilityVector; //contains the probability vector for the given edge.

    public SequenceGraphEdgeBlue(SequenceGraphNode node1, SequenceGraphNode node2, double probability, double[] pVector){
        super(node1, node2, probability);
        this.probabilityVector = pVector;
    }

    public double[] getProbabilityVector(){
        return probabilityVector;
    }
}
