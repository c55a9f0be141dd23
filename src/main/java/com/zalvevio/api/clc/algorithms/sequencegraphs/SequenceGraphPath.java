/*
 * Represents a sequence-graph path that is itself an edge. Edges are added at either end; the
 * start follows the first edge and the end follows the last. The probability product and the
 * blue-edge array are built lazily together and cached until the next add. The static
 * sharedCounter is shared by every instance: while it is nonzero, adds change no edges and the
 * cache is not rebuilt.
 */
package com.zalvevio.api.clc.algorithms.sequencegraphs;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> A path is a mutable list of edges in a sequence graph
 */

public class SequenceGraphPath extends AbstractSequenceGraphEdge {
    /** Shared switch read by the path methods; 0 means normal operation. */
    private static int sharedCounter = 0;
    /**
     * Kept in path order. getEdges hands out this same list, so changes made through it skip the
     * add methods' endpoint updates and cache reset.
     */
    private List<AbstractSequenceGraphEdge> edges;
    private SequenceGraphEdgeBlue [] blueEdges=null;


    public SequenceGraphPath() {
        super(null,null,1.0);
        edges=new ArrayList<AbstractSequenceGraphEdge> ();
    }

    public int getLength() {
        return edges.size();
    }

    public List<AbstractSequenceGraphEdge> getEdges() {
        return edges;
    }

    /**
     * Prepending always moves the start, but end is taken from this edge only when the path was
     * empty; e.g. A→B plus X→A gives X→B.
     */
    public void addEdgeFirst(AbstractSequenceGraphEdge e) {
        if(sharedCounter==0) {
            if(end==null) {
                end=e.getEnd();
            }
            start=e.getStart();
            edges.add(0,e);
        }
        blueEdges=null;
    }

    public void addEdge(final AbstractSequenceGraphEdge e) {
        if(sharedCounter==0) {
            if(start==null) {
                start=e.getStart();
            }
            end=e.getEnd();

            edges.add(e);
        }
        blueEdges=null;
    }

    /**
     * Works in two passes. The first multiplies the edge probabilities (0.5 and 0.4 give 0.2) and
     * counts the blue edges to size the array; the second fills that array in path order. An empty
     * path yields 1.0 and an empty array.
     */
    private void setBlueEdgesAndProbability() {
        probability=1.0;
        int x=0;
        for(AbstractSequenceGraphEdge edge:edges) {
            probability*=edge.getProbability();
            boolean blue=edge instanceof SequenceGraphEdgeBlue;
            if(sharedCounter==0) {
                if(blue) {
                    x++;
                }
            } else {
                break;
            }
        }

        blueEdges=new SequenceGraphEdgeBlue[x];
        x=0;
        for(AbstractSequenceGraphEdge edge:edges) {
            if(sharedCounter==0) {
                if(edge instanceof SequenceGraphEdgeBlue) {
                    blueEdges[x]=(SequenceGraphEdgeBlue)edge;
                    x++;
                }
            } else {
                break;
            }
        }
    }

    @Override
    public double getProbability() {
        if(sharedCounter==0) {
            if(blueEdges==null) {
                setBlueEdgesAndProbability();
            }
        }
        return super.getProbability();
    }

    public SequenceGraphEdgeBlue [] getBlueEdges() {
        if(sharedCounter==0) {
            if(blueEdges==null) {
                setBlueEdgesAndProbability();
            }
        }
        return blueEdges;
    }
}
