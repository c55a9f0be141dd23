/*
 * Treats a sequence graph as sequential data: positions are nodes, symbol vectors sit on edges,
 * and posteriors are kept in a table of its own indexed by edge id. Edge usage counts are gathered
 * with clearEdgeCount and addEdgeCount, then getLastResidueDistribution combines them with edge
 * posteriors to estimate, for each node, the residue just before it. That result is cached until
 * clearLastResidueDistribution.
 */
package com.zalvevio.api.clc.algorithms.newhmm.dataobject;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.clc.algorithms.sequencegraphs.AbstractSequenceGraphEdge;
import com.zalvevio.api.clc.algorithms.sequencegraphs.SequenceGraph;
import com.zalvevio.api.clc.algorithms.sequencegraphs.SequenceGraphEdgeBlue;
import com.zalvevio.api.clc.algorithms.sequencegraphs.SequenceGraphEdgeRed;
import com.zalvevio.api.clc.algorithms.sequencegraphs.SequenceGraphPath;

import java.util.List;

public class GraphDataObject extends AbstractPosteriorDataObject implements DistributionDataObject, LastResidueDataObject {

    /**
     * Shadows the parent's table, so this class's posterior methods work on rows indexed by edge.
     */
    private double[][] posterior = null;
    /**
     * Cached table with one row per node and one column per symbol; null means it is rebuilt on
     * the next request.
     */
    private double[][] lastResidueDistribution = null;

    private double[] edgeCounts = null;

    private SequenceGraph graph;

    public GraphDataObject(SequenceGraph graph) {
        this.graph = graph;
    }

    public void clearPosterior() {
        posterior = new double[graph.getEdgeCount()][getSymbolCount()];
    }

    public void addPosterior(int i, double[] p) {
        if (posterior != null) {
            for (int a = 0; a < posterior[i].length; a++) {
                posterior[i][a] += p[a];
            }
        }
    }

    public double[] getPosterior(int pos) {
        return posterior[pos];
    }

    public SequenceGraph getGraph() {
        return graph;
    }

    public int getSymbolCount() {
        return graph.getAlphaSize();
    }

    public int getLength() {
        return graph.getNodeCount();
    }

    public double[] getEdgeCounts() {
        return edgeCounts;
    }

    /**
     * For each symbol a, sums the path probability times the a-th entry of every blue edge's
     * distribution, over all incoming cycle paths. For example, one path of probability 0.5
     * through blue edges with 0.2 and 0.4 for a gives 0.3. Returns null when the node has no such
     * path.
     */
    public double[] getMapArray(int pos) {
        // TODO only cycles
        SequenceGraphPath[] path = graph.getIncomingCyclePaths(pos, 1);
        if (path.length == 0) {
            return null;
        }
        int size = graph.getAlphaSize();
        double[] vector = new double[size];
        for (int a = 0; a < vector.length; a++) {
            for (int b = 0; b < path.length; b++) {
                SequenceGraphEdgeBlue[] bluePath = path[b].getBlueEdges();
                int[] path2 = new int[bluePath.length];
                for (int i = 0; i < bluePath.length; i++) {
                    path2[i] = bluePath[i].getId();
                    vector[a] += path[b].getProbability() * getDistribution(path2[i])[a];
                }
            }
        }
        return vector;
    }

    public double[] getDistribution(int pos) {
        return ((SequenceGraphEdgeBlue) graph.getEdge(pos)).getProbabilityVector();
    }

    // overwrites the row of the given node with the normalized vector scaled by the weight
    public void addVector(double[] vector, int pos, double weight) {
        // Does nothing before the table exists, or when the vector length differs from the row
        // width.
        if (lastResidueDistribution != null) {
            if (vector.length != lastResidueDistribution[0].length) {
                return;
            }
            for (int a = 0; a < vector.length; a++) {
                lastResidueDistribution[pos][a] = weight * normalize(vector)[a];
            }
        }
    }

    public void clearEdgeCount() {
        edgeCounts = new double[graph.getEdgeCount()];
    }

    public void addEdgeCount(double count, SequenceGraphPath path) {
        List<AbstractSequenceGraphEdge> edges = path.getEdges();
        for (int a = 0; a < edges.size(); a++) {
            edgeCounts[edges.get(a).getId()] += count;
        }
    }

    public void clearLastResidueDistribution() {
        lastResidueDistribution = null;
    }

    /**
     * With no edge counts, every call rebuilds all rows as flat vectors; otherwise the table is
     * built from the counts once and reused until clearLastResidueDistribution.
     */
    public double[][] getLastResidueDistribution() throws PersistenceException {
        // calculate count of last residue to assign cycle edge
        if (edgeCounts == null) {
            lastResidueDistribution = new double[graph.getNodeCount()][];
            for (int a = 0; a < graph.getNodeCount(); a++) {
                lastResidueDistribution[a] = getFlatDistribution();
            }
        }
        if (lastResidueDistribution == null) {
            // The table must exist before addLastResidueCounts runs, because addVector ignores
            // writes while it is null.
            lastResidueDistribution = new double[graph.getNodeCount()][getSymbolCount()];
            addLastResidueCounts();
        }
        return lastResidueDistribution;
    }

    /**
     * Returns a new array and leaves d untouched, e.g. [2, 6] becomes [0.25, 0.75]; an all-zero
     * vector yields a flat one.
     */
    public double[] normalize(double[] d) {
        double[] d2 = new double[d.length];
        double sum = 0.0;
        for (int a = 0; a < d.length; a++) {
            sum += d[a];
        }
        if (sum == 0.0) {
            return getFlatDistribution();
        }
        for (int a = 0; a < d.length; a++) {
            d2[a] = d[a] / sum;
        }
        return d2;
    }

    /**
     * Nodes are visited in ascending index order, so a red edge can read row n - 1, which is
     * already complete for the previous node.
     */
    private void addLastResidueCounts() throws PersistenceException {
        for (int n = 0; n < graph.getNodeCount(); n++) {
            // init counts to zero
            double sumOfIncomingEdgeCounts = 0.0;
            // sum counts of incoming edges that are not cycle edges
            for (AbstractSequenceGraphEdge edge : graph.getNode(n).getIncomingEdges()) {
                if (!edge.isCycle()) {
                    sumOfIncomingEdgeCounts += edgeCounts[edge.getId()];
                } else {
                    // cycle edge contributes its own distribution, weighted by its count
                    double weight = edgeCounts[edge.getId()] / (edgeCounts[edge.getId()] + 1);
                    // The weight count / (count + 1) grows with use, e.g. a count of 3 gives 0.75;
                    // the node's row is replaced by the normalized cycle vector scaled by it.
                    addVector(((SequenceGraphEdgeBlue) edge).getProbabilityVector(), n, weight);
                }
            }
            // Rows are built only when non-cycle incoming edges carry some count; otherwise the
            // whole row, including any cycle contribution written above, is replaced by a flat
            // vector.
            if (graph.getNode(n).getIncomingEdges() != null && graph.getNode(n).getIncomingEdges().size() != 0 && sumOfIncomingEdgeCounts != 0) {
                // calculate distribution of last amino acid
                for (AbstractSequenceGraphEdge edge : graph.getNode(n).getIncomingEdges()) {
                    if (edge.isCycle()) {
                        continue;
                    }
                    double[] vector = getPosteriorDistribution(edge.getId());
                    if (edge instanceof SequenceGraphEdgeBlue) {
                        for (int a = 0; a < vector.length; a++) {
                            // Each blue edge adds its normalized posterior weighted by its share
                            // of the incoming counts, e.g. counts 2 and 6 give shares 0.25 and
                            // 0.75.
                            lastResidueDistribution[n][a] += (edgeCounts[edge.getId()] / sumOfIncomingEdgeCounts) * vector[a];
                        }
                    } else if (edge instanceof SequenceGraphEdgeRed) {
                        for (int a = 0; a < getSymbolCount(); a++) {
                            // A red edge passes on the previous node's row, weighted by its count
                            // share.
                            lastResidueDistribution[n][a] += (edgeCounts[edge.getId()] / sumOfIncomingEdgeCounts) * lastResidueDistribution[n - 1][a];
                        }
                    }
                }
            } else {
                // flat probability distribution for node with no previous node
                lastResidueDistribution[n] = getFlatDistribution();
            }
        }
    }

    /**
     * Zero-sum rows become flat, and rows summing to one within 1e-5 are returned as they are. Any
     * other row is divided by its sum in place, e.g. [1, 3] becomes [0.25, 0.75], which also
     * changes the stored posterior.
     */
    private double[] getPosteriorDistribution(int pos) {
        if (posterior == null) {
            return getFlatDistribution();
        } else {
            double[] p = getPosterior(pos);
            if (p != null) {
                double sum = 0.0;
                for (double element : p) {
                    sum += element;
                }
                if (sum == 0) {
                    return getFlatDistribution();
                }
                if (Math.abs(sum - 1) < 0.00001) {
                    return p;
                }
                if (Math.abs(sum - 1) >= 0.00001) {
                    // rescale the posterior in place so it sums to one
                    for (int a = 0; a < p.length; a++) {
                        p[a] = p[a] / sum;
                    }
                    return p;
                }
                return getFlatDistribution();
            }
            return getFlatDistribution();
        }
    }
}
