/*
 * A graph node holds its own incoming and outgoing edge lists and an id that SequenceGraph sets.
 * The add methods change only this node. An edge has to be added to its start's outgoing list and
 * its end's incoming list, because numbering walks incoming edges and edge numbering reads
 * outgoing ones.
 */
package com.zalvevio.api.clc.algorithms.sequencegraphs;

import java.util.ArrayList;
import java.util.List;

public class SequenceGraphNode{

    protected List<AbstractSequenceGraphEdge> incomingEdges;
    protected List<AbstractSequenceGraphEdge> outgoingEdges;

    /**
     * -1 means unnumbered; SequenceGraph's numbering only assigns ids to nodes at -1.
     */
    protected int id = -1;

    public SequenceGraphNode(){
        incomingEdges = new ArrayList<AbstractSequenceGraphEdge>();
        outgoingEdges = new ArrayList<AbstractSequenceGraphEdge>();
    }

    /**
     * The list is stored as given, so later changes by the caller show up in the graph.
     */
    public void setIncomingEdges(List<AbstractSequenceGraphEdge> edges){
        incomingEdges = edges;
    }

    public void setOutgoingEdges(List<AbstractSequenceGraphEdge> edges){
        outgoingEdges = edges;
    }

    public void addIncomingEdge(AbstractSequenceGraphEdge edge){
        incomingEdges.add(edge);
    }

    public void addOutgoingEdge(AbstractSequenceGraphEdge edge){
        outgoingEdges.add(edge);
    }

    public int getId(){
        return id;
    }

    public void setId(int pos){
        id = pos;
    }

    public List<AbstractSequenceGraphEdge> getIncomingEdges(){
        return incomingEdges;
    }

    public List<AbstractSequenceGraphEdge> getOutgoingEdges(){
        return outgoingEdges;
    }
}
