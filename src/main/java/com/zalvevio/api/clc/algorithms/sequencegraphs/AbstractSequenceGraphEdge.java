/*
 * A directed edge between two nodes, carrying a probability and a graph id. SequenceGraph sets the
 * id when it numbers edges, and treats -1 as unnumbered.
 */
package com.zalvevio.api.clc.algorithms.sequencegraphs;

public abstract class AbstractSequenceGraphEdge{
    protected SequenceGraphNode start; //edges are directed
    protected SequenceGraphNode end;

    protected double probability;

    protected int id = -1; //unique identifier within the graph

    public AbstractSequenceGraphEdge(SequenceGraphNode firstNode, SequenceGraphNode secondNode, double probability){
        start = firstNode;
        end = secondNode;
        this.probability = probability;
    }

    public int getId(){
        return id;
    }

    public void setId(int id){
        this.id = id;
    }

    public SequenceGraphNode getStart(){
        return start;
    }

    public SequenceGraphNode getEnd(){
        return end;
    }

    public double getProbability(){
        return probability;
    }

    /**
     * This compares references, so only an edge whose start and end are the same node object
     * counts as a self-loop; graph walks skip these.
     */
    public boolean isCycle(){

        return start == end;
    }
}
