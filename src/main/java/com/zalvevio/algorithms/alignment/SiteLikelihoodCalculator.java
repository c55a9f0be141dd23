/*
 * Turns chosen alignment columns into per-node states and hands them to a TreeLikelihoodCalculator
 * that shares this object's operators, combiner and likelihood function. setTree and setAlignment
 * must both run before any evaluation. logLikelihood needs only the upward pass, while
 * nodeGradient and nodeMatrices read prefix and transformed states that refreshStates fills with a
 * full upward and downward pass.
 */
package com.zalvevio.algorithms.alignment;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloNode;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;

import java.util.HashMap;
import java.util.Map;

/*
 * Maps alignment columns onto the nodes of a phylogenetic tree by sequence id
 * and evaluates them with a TreeLikelihoodCalculator.
 */
public class SiteLikelihoodCalculator {

    private PhyloTree tree;
    private Alignment alignment;
    /**
     * Maps each alignment sequence id to its row; with duplicate ids the last row wins.
     */
    private Map<String,Integer> sequenceIndex;

    private SequenceDecoder decoder;
    private StateOperator[] operators;
    private StateCombiner combiner;
    private LikelihoodFunction likelihood;
    private TreeLikelihoodCalculator engine;

    public SiteLikelihoodCalculator(SequenceDecoder decoder, StateOperator[] operators, StateCombiner combiner, LikelihoodFunction likelihood) {
        this.decoder = decoder;
        this.operators = operators;
        this.combiner = combiner;
        this.likelihood = likelihood;
        // The engine gets the same operator array and combiner, so per-node operators are indexed
        // by tree node id in both.
        engine = new TreeLikelihoodCalculator(operators, combiner, likelihood);
    }

    public void setTree(PhyloTree tree) {
        engine.setTree(tree);
        // A one-symbol code of -1 is decoded into the starting state that is copied into every
        // slot of the engine's four state arrays; engine.setTree sizes those arrays first, so this
        // order is required.
        byte[] unknown = new byte[]{-1};
        engine.initStates(decoder.decode(unknown));
        this.tree = tree;
    }

    public void setAlignment(Alignment alignment) {
        this.alignment = alignment;
        sequenceIndex = new HashMap<String, Integer>(alignment.getSequenceCount());
        for (int i=0; i < alignment.getSequenceCount(); i++) {
            sequenceIndex.put(alignment.getSequence(i).getId(), i);
        }
    }

    public double logLikelihood(int[] columns) throws PersistenceException {
        NodeState[] states = computeNodeStates(columns);
        // Returns NaN if the engine's progress is stopped before the passes finish.
        return engine.logLikelihood(states);
    }

    public NodeState[] computeNodeStates(int[] alignmentColumns) throws PersistenceException {
        int siteCount = alignmentColumns.length;
        int nodeCount = tree.getNodeCount();
        NodeState[] states = new NodeState[nodeCount];
        byte[] symbolIndices = new byte[siteCount];
        for (int i=0; i < nodeCount; i++ ) {
            PhyloNode node = tree.getNode(i);
            // Nodes are looked up by sequence name against keys built from sequence ids, so these
            // must match; nodes without a row get null, which the engine treats as having no
            // observed state and fills from its children.
            Integer seqIndex = sequenceIndex.get(node.getSeqName());
            if (seqIndex == null) {
                states[i] = null;
            } else {
                Sequence sequence = alignment.getSequence(seqIndex);
                for (int k = 0; k < siteCount; k++) {
                    int col = alignmentColumns[k];
                    // Each alignment column maps to one position per sequence, and the node's row
                    // picks its own. Example: columns {3, 7} give two symbol indices, read at this
                    // sequence's positions in columns 3 and 7.
                    int[] cols = alignment.getSequencePositions(col);
                    symbolIndices[k] = sequence.getSymbolIndexAt(cols[seqIndex]);
                }
                // symbolIndices is refilled for each node, so each node's state comes only from
                // its own row.
                NodeState state = decoder.decode(symbolIndices);
                states[i] = state;
            }
        }
        return states;
    }

    public void refreshStates(int[] alignmentColumns) throws PersistenceException {
        NodeState[] states = computeNodeStates(alignmentColumns);
        // Runs both passes so prefix and transformed states are current for nodeGradient and
        // nodeMatrices.
        engine.fullUpdate(states);
    }

    public double[] nodeGradient(int nodeId) throws PersistenceException {
        NodeState nodeState = engine.getNodeState(nodeId);
        NodeState prefixState = engine.getTransformedState(nodeId);
        // The node's state merged with its prefix, as already pushed through the node's operator,
        // gives the per-site scores for that node.
        NodeState combined = combiner.combine(nodeState, prefixState);
        return likelihood.siteScores(combined);
    }

    public double[][] nodeMatrices(int nodeId) throws PersistenceException {
        NodeState nodeState = engine.getNodeState(nodeId);
        // Unlike nodeGradient, the prefix is passed before any operator is applied, and the node's
        // operator goes along with it.
        NodeState prefixState = engine.getPrefixState(nodeId);
        StateOperator operator = operators[nodeId];
        return likelihood.computeMatrices(nodeState, prefixState, operator, combiner);
    }
}
