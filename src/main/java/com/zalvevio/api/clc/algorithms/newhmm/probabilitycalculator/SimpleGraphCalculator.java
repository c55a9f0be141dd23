/*
 * Computes forward and backward probabilities over a sequence graph whose nodes are positions,
 * scoring each path as its own probability times the provider's probability for its blue-edge ids.
 * For each position, a calculate call sums over the bounded-length paths that reach (or leave)
 * that node. It also pushes into nextProbabilities any contribution that arrives later through a
 * red edge. The matching set call stores the position's value and then pushes the deferred cycle
 * contributions, so each pass runs initialize, then calculate and set for one position after
 * another. Data-object, multiplier and expectation-maximization calls are passed on to the
 * provider.
 */
package com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.GraphDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.expmax.PositionExpectationMaximizer;
import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.ProbabilityProvider;
import com.zalvevio.api.clc.algorithms.sequencegraphs.AbstractSequenceGraphEdge;
import com.zalvevio.api.clc.algorithms.sequencegraphs.SequenceGraph;
import com.zalvevio.api.clc.algorithms.sequencegraphs.SequenceGraphEdgeBlue;
import com.zalvevio.api.clc.algorithms.sequencegraphs.SequenceGraphEdgeRed;
import com.zalvevio.api.clc.algorithms.sequencegraphs.SequenceGraphPath;

import java.util.Arrays;
import java.util.List;

/**
 * Probability calculator for graphs. Uses an internal probability provider to handle
 * the individual edge probabilities.
 */

public class SimpleGraphCalculator extends AbstractProbabilityCalculator implements PositionExpectationMaximizer {

    /**
     * Scores the blue-edge id sequences of paths, and its length bounds the length of the paths
     * considered.
     */
    private ProbabilityProvider probabilityProvider;
    /**
     * Both are indexed by node id; probabilities holds values stored by the set calls, and
     * nextProbabilities holds contributions pushed ahead to nodes reached over a red edge. The
     * forward and backward passes share them.
     */
    private double[] probabilities, nextProbabilities;
    private GraphDataObject graphDataObject; //The graph to work on.
    private SequenceGraph graph; // The graph to work on.
    /**
     * Paths found by the latest calculate call; they are only read within that call.
     */
    private SequenceGraphPath[] atMostOneRedPaths;
    /**
     * Sum of the scores of the all-blue cycle paths found by the latest calculate call, used by
     * the following set call for the same position.
     */
    private double blueCyclePathProb=0;

    public SimpleGraphCalculator(ProbabilityProvider probabilityProvider) {
        this.graphDataObject = null;
        this.graph = null;
        this.probabilityProvider=probabilityProvider;
    }

    @Override
    public void setDataObject(SequentialDataObject dataObject) {
        super.setDataObject(dataObject);
        // Throws ClassCastException unless the data object is a GraphDataObject.
        this.graphDataObject = (GraphDataObject)dataObject;
        this.graph = graphDataObject.getGraph();

        probabilityProvider.setDataObject(dataObject);

        // Node ids used as indexes into these arrays must be below the data length.
        probabilities = new double[dataObject.getLength()];
        nextProbabilities = new double[dataObject.getLength()];
    }

    public int getLength() {
        return probabilityProvider.getLength();
    }

    public ProbabilityProvider getProbabilityProvider() {
        return probabilityProvider;
    }

    /**
     * Empty input can be produced only when the provider consumes nothing: returns 1 when its
     * length is 0, else 0.
     */
    public double getZeroLengthProbability() {
        if (probabilityProvider.getLength() == 0)
            return 1;
        else
            return 0;
    }

    public double getZeroLengthProbability(int pos) {
        return probabilityProvider.getZeroLengthProbability(pos);
    }

    public void initializeForward(int pos) {
        super.initializeForward(pos);
        // Clears values left by an earlier pass, since both passes share these arrays.
        Arrays.fill(probabilities, 0);
        Arrays.fill(nextProbabilities, 0);
    }


    
    public double calculateProbabilityForward(int pos) {
        super.checkCalculateForward(pos);
        double res = 0;
        // Reset before scanning so that the following setProbabilityForward pushes only this
        // position's cycle paths.
        blueCyclePathProb = 0;
        // With a zero-length provider no path can be scored, so the result is 0 and nothing is
        // pushed ahead.
        if (probabilityProvider.getLength() <= 0)
            return res;

        atMostOneRedPaths = graph.getIncomingPathsStartingAndEndingOnBlueEdge(pos, probabilityProvider.getLength());

        for (int k=0; k<atMostOneRedPaths.length; k++) {
            SequenceGraphPath p = atMostOneRedPaths[k];
            SequenceGraphEdgeBlue[] be = p.getBlueEdges();
            int[] intbe = new int[be.length];
            for (int i=0; i<be.length; i++)
                intbe[i] = be[i].getId();
            // For example, a path probability of 0.5 and a provider probability of 0.2 give np =
            // 0.1.
            double np = (p.getProbability() * probabilityProvider.calculateProbability(intbe));
            // A cycle starts at pos itself, whose value is not stored yet, so it adds nothing
            // here.
            if (!p.isCycle())
                res = res + np * probabilities[p.getStart().getId()];

            // Only paths consisting solely of blue edges propagate further
            if (be.length == p.getEdges().size()) {
                // The start node already has a value, so the red-edge step after this path is
                // pushed ahead now. A cycle must wait until setProbabilityForward stores the value
                // of pos.
                if (!p.isCycle()) {
                    addForwardNextProbability(np,p.getStart().getId(),pos);
                } else
                    blueCyclePathProb += np;
                // Adds paths entered through a red edge: each red edge into the path's start adds
                // its probability times the stored value at its own start.
                double sum = 0;
                for (AbstractSequenceGraphEdge e : p.getStart().getIncomingEdges()) {
                    boolean b = (e instanceof SequenceGraphEdgeRed);
                    if (b) {
                        sum += e.getProbability() * probabilities[e.getStart().getId()];
                    }

                }
                res += np * sum;
            }
        }
        // Adds what earlier positions pushed here through red edges leaving them.
        res = res + nextProbabilities[pos];

        return res;
    }

    /**
     * For each red edge out of node ncoord, adds np × value at node id × edge probability to the
     * edge's end node, e.g. 0.1 × 0.4 × 0.5 = 0.02.
     */
    private void addForwardNextProbability(double np, int id, int ncoord) {

        for (AbstractSequenceGraphEdge e:graph.getNode(ncoord).getOutgoingEdges()) {
            if (e instanceof SequenceGraphEdgeRed) {
                nextProbabilities[e.getEnd().getId()]+=np*probabilities[id]*e.getProbability();
            }
        }

    }


    public void setProbabilityForward(int pos, double p) {
        super.setProbabilityForward(pos, p);
        // The value is stored only for a provider of positive length; otherwise it stays 0 from
        // initialization.
        if (probabilityProvider.getLength()>0)
            probabilities[pos] = p;
        // Now that pos has a value, the cycle sum from the calculate call is pushed over red edges
        // leaving pos, so that call must come first for the same pos.
        addForwardNextProbability(blueCyclePathProb,pos,pos);
    }

    public void initializeBackward(int pos) {
        super.initializeBackward(pos);
        Arrays.fill(probabilities, 0);
        Arrays.fill(nextProbabilities, 0);
    }


    /**
     * Mirrors the forward calculation: paths leave pos, values are read at path ends, and red
     * edges out of a path's end take the place of those into its start.
     */
    public double calculateProbabilityBackward(int pos) {
        super.checkCalculateBackward(pos);
        double res = 0;
        blueCyclePathProb = 0;
        if (probabilityProvider.getLength() <= 0)
            return res;

        atMostOneRedPaths = graph.getOutgoingPathsStartingAndEndingOnBlueEdge(pos, probabilityProvider.getLength());

        for (int k=0; k<atMostOneRedPaths.length; k++) {
            SequenceGraphPath p = atMostOneRedPaths[k];
            SequenceGraphEdgeBlue[] be = p.getBlueEdges();
            int[] intbe = new int[be.length];
            for (int i=0; i<be.length; i++)
                intbe[i] = be[i].getId();
            double np = (p.getProbability() * probabilityProvider.calculateProbability(intbe));
            if (!p.isCycle())
                res = res + np * probabilities[p.getEnd().getId()];

            // Only paths consisting solely of blue edges propagate further
            if (be.length == p.getEdges().size()) {
                if (!p.isCycle()) {
                    // Pushes this path's score back to the start nodes of red edges into pos.
                    addBackwardNextProbability(np,pos, p.getEnd().getId());
                } else
                    blueCyclePathProb += np;

                double sum = 0;
                for (AbstractSequenceGraphEdge e : p.getEnd().getOutgoingEdges()) {
                    boolean b = (e instanceof SequenceGraphEdgeRed);
                    if (b) {
                        sum += e.getProbability() * probabilities[e.getEnd().getId()];
                    }

                }
                res += np * sum;
            }
        }
        res = res + nextProbabilities[pos];

        return res;
    }

    /**
     * For each red edge into node ncoord, adds np × value at node id × edge probability to that
     * edge's start node.
     */
    private void addBackwardNextProbability(double np,int ncoord, int id) {

        for (AbstractSequenceGraphEdge e:graph.getNode(ncoord).getIncomingEdges()) {
            if (e instanceof SequenceGraphEdgeRed) {
                nextProbabilities[e.getStart().getId()]+=np*probabilities[id]*e.getProbability();
            }
        }

    }



    public void setProbabilityBackward(int pos, double p) {
        super.setProbabilityBackward(pos, p);
        if (probabilityProvider.getLength() > 0)
            probabilities[pos] = p;
        // Pushes the cycle sum from the matching backward calculation to the start nodes of red
        // edges into pos.
        addBackwardNextProbability(blueCyclePathProb,pos,pos);
    }


    @Override
    public int getBestPath(List res, int position) {
        return 0;//not implemented
    }

    @Override
    public double calculateViterbiProbability(int position) {
        return 0;//not implemented
    }

    ///////////////////////////////////////////////////////////////////
    // Expectation maximization handling
    ///////////////////////////////////////////////////////////////////
    public void expMaxClear() {
        // Expectation-maximization calls reach the provider only when it implements
        // PositionExpectationMaximizer, and are ignored otherwise.
        if (!(probabilityProvider instanceof PositionExpectationMaximizer))
            return;
        ((PositionExpectationMaximizer)probabilityProvider).expMaxClear();
    }


    public void expMaxAdd(int[] seq, double multiplier) {
        if (!(probabilityProvider instanceof PositionExpectationMaximizer))
            return;
        ((PositionExpectationMaximizer)probabilityProvider).expMaxAdd(seq, multiplier);
    }

    public void expMaxUpdate() {
        if (!(probabilityProvider instanceof PositionExpectationMaximizer))
            return;
        ((PositionExpectationMaximizer)probabilityProvider).expMaxUpdate();
    }

    public void addPosteriorLabeling(int[] values, double multiplier) {
        if (!(probabilityProvider instanceof PositionExpectationMaximizer))
            return;
        ((PositionExpectationMaximizer)probabilityProvider).addPosteriorLabeling(values, multiplier);
    }

    public void setMultiplier(double multiplier) {
        // Keeps the inherited multiplier and the provider's multiplier equal.
        super.setMultiplier(multiplier);
        probabilityProvider.setMultiplier(multiplier);
    }

    public String toString() {
        return probabilityProvider.toString();
    }

}
