package com.zalvevio.algorithms.alignment;

import com.zalvevio.api.base.process.AbstractProgressMeasurable;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.ProgressMeasurable;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloNode;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;

import java.util.Iterator;

public class TreeLikelihoodCalculator extends AbstractProgressMeasurable {
    /** Shared switch read by CachedTreeAligner; 0 means normal operation. */
    public static int counter = 0;
    protected PhyloTree tree;
    protected StateOperator[] operators;
    protected StateCombiner combiner;
    protected LikelihoodFunction likelihood;
    /**
     * All four arrays are indexed by node id and sized by setTree; initStates must fill them
     * before any pass runs.
     */
    protected NodeState[] prefixStates; // the partial products along each leg that goes into this node
    protected NodeState[] transformedStates; // the partial products transformed by the aggregated branch matrix
    protected NodeState[] subtreeStates; // the product of all children and their descendants
    protected NodeState[] nodeStates; // the product of all positions reached by this node


    protected boolean cancelled = false;
    private int nodeCount;
    private int doneCount;

    public TreeLikelihoodCalculator(StateOperator[] operators, StateCombiner combiner, LikelihoodFunction likelihood) {
        this.operators = operators;
        this.combiner = combiner;
        this.likelihood = likelihood;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    private Activity subActivity(Activity parent, final double start, final double end) {
        if (progressMeasurer == null) {
            return null;
        }
        // The parent argument is ignored; the child activity is always taken from
        // progressMeasurer, sized by end minus start.
        return progressMeasurer.getChildActivity(end - start);
    }

    public void setTree( PhyloTree tree ) {
        this.tree = tree;

        // This local shadows the nodeCount field, which runPasses resets separately.
        int nodeCount = tree.getNodeCount();
        prefixStates = new NodeState[nodeCount];
        transformedStates = new NodeState[nodeCount];
        subtreeStates = new NodeState[nodeCount];
        nodeStates = new NodeState[nodeCount];
    }

    public void initStates(NodeState unknown) {
        for (int i=0; i < prefixStates.length; i++) {
            prefixStates[i] = unknown.copy();
            transformedStates[i] = unknown.copy();
            subtreeStates[i] = unknown.copy();
            nodeStates[i] = unknown.copy();
        }
    }

    public StateOperator[] getOperators() {
        return operators;
    }

    /* Calls runPasses() and returns likelihood value at root. */
    public double logLikelihood(NodeState[] nodeStates) {
        runPasses(nodeStates);
        if (shouldStop()) {
            // NaN signals that the run was stopped, so callers must check for it rather than treat
            // it as a score.
            return Double.NaN;
        }
        return likelihood.score(subtreeStates[tree.getRoot().getId()]);
    }

    /* Perform full update of all three pass stages. */
    public void fullUpdate(NodeState[] nodeStates) {
        runPasses(nodeStates);
        if (shouldStop()) return;

        // The downward pass reads subtreeStates filled by the upward pass, so the two must run in
        // this order.
        recomputeFromRoot(nodeStates);
        if (shouldStop()) return;
    }

    /* Run the first two passes in the Felsenstein algorithm:
     *   1 - assign node states.
     *   2 - evolve states up the tree
     */
    public void runPasses(NodeState[] nodeStates) {
        setProgress(0);
        nodeCount = 0;
        assignNodeStates(tree.getRoot(), nodeStates);
        doneCount = 0;

        upwardPass(tree.getRoot(), nodeStates);
        setProgress(1.0);
    }

    /* Run the downward pass. */
    public void recomputeFromRoot(NodeState[] nodeStates) {
        downwardPass(tree.getRoot(), nodeStates);
    }

    /* Pass 1 of the Felsenstein algoritm: we walk the tree from leaves toward the root,
       copying the given node states and counting the combine steps for progress reporting. */
    public void assignNodeStates(PhyloNode node, NodeState[] nodeStates) {
        int id = node.getId();

        boolean needsCopy = true;
        if (nodeStates[id] != null) {
            // Copies into the existing buffer, which requires initStates to have run first.
            this.nodeStates[id].copyFrom(nodeStates[id]);
            needsCopy = false;
        }

        for (Iterator<PhyloNode> it = node.getChildIterator(); it.hasNext(); ) {
            PhyloNode child = it.next();
            assignNodeStates(child, nodeStates);
            if (needsCopy) {
                needsCopy = false;
            } else {
                nodeCount++;
            }
        }
    }


    /* Pass 2 of the Felsenstein algorithm: we walk the tree from leaves toward the root,
       reducing the state by the matrices of each outgoing link. */
    public void upwardPass(PhyloNode node, NodeState[] nodeStates) {
        int id = node.getId();

        // first, get the node state
        boolean needsCopy = true;
        if (nodeStates[id] != null) {
            this.nodeStates[id].copyFrom(nodeStates[id]);  // NB if the node states include a state for this node, use it as a base
            needsCopy = false;
        }

        for (Iterator<PhyloNode> it = node.getChildIterator(); it.hasNext(); ) {
            PhyloNode child = it.next();

            upwardPass(child, nodeStates);
            if (shouldStop()) return;


            // now, add the likelihood vector from each child - we reduce the state matrix
            if (needsCopy) {
                // With no observed state, the first child's subtree seeds the buffer instead of
                // being combined; this matches the counting in assignNodeStates.
                this.nodeStates[id].copyFrom(subtreeStates[child.getId()]);
                needsCopy = false;
            } else {
                // add child accumulated products
                if (combiner instanceof ProgressMeasurable) {
                    ((ProgressMeasurable)combiner).setActivity(subActivity(progressMeasurer, (double)doneCount / nodeCount, (doneCount + 1.0) / nodeCount));
                }
                combiner.adjust(this.nodeStates[id], subtreeStates[child.getId()]);
                doneCount++;
                if (shouldStop()) return;
            }

            if (cancelled) {
                // release the child's buffer
                subtreeStates[child.getId()] = null;
            }
        }

        // store result for later recalculation of the root.
        operators[id].update(this.nodeStates[id], subtreeStates[id]);
        if (cancelled) {
            this.nodeStates[id] = null;
        }
    }


    public void downwardPass(PhyloNode node, NodeState[] nodeStates) {
        int id = node.getId();

        // aggregated matrix operator, downward
        transformedStates[id] = operators[id].transform(prefixStates[id]);

        // add node states, if any
        NodeState nodeState = nodeStates[id];
        // nodeState may be null for unmatched nodes, so the combiner must accept a null subtree.
        NodeState result = combiner.combine(nodeState, transformedStates[id]);

        if (shouldStop()) return;

        // then, the rest: one iteration for each child
        for (Iterator<PhyloNode> it = node.getChildIterator(); it.hasNext(); ) {
            PhyloNode child = it.next();

            // Each child's prefix is the parent's context combined with all sibling subtrees
            // except its own. Combining each child anew costs quadratic time in the number of
            // children.
            NodeState state = result;
            for (Iterator< PhyloNode > cit = node.getChildIterator(); cit.hasNext(); ) {
                PhyloNode next = cit.next();
                if (child == next) {
                    // skip the child itself: only its siblings go into its prefix
                    continue;
                }
                state = combiner.combine(state, subtreeStates[next.getId()]);
                if (shouldStop()) return;
            }
            prefixStates[child.getId()] = state;

            downwardPass(child, nodeStates);
            if (shouldStop()) return;
        }
    }

    public NodeState getRootState() {
        return subtreeStates[tree.getRoot().getId()];
    }

    public NodeState getSubtreeState(int nodeId) {
        return subtreeStates[nodeId];
    }

    public NodeState getNodeState(int nodeId) {
        return nodeStates[nodeId];
    }

    public NodeState getPrefixState(int nodeId) {
        return prefixStates[nodeId];
    }

    public NodeState getTransformedState(int nodeId) {
        return transformedStates[nodeId];
    }

    public void setOperators(StateOperator[] operators) {
        this.operators = operators;
    }
}
