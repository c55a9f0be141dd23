/*
 * Computes tree likelihoods as the parent class does, but remembers the upward-pass result for
 * each state assigned to a node and reuses it when that state returns. setTree creates one map per
 * node, setStates must supply the states before upwardPass, and clearNodeCache drops a node's
 * entries together with those of its ancestors.
 */
package com.zalvevio.algorithms.alignment;

import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloNode;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;

import java.util.HashMap;
import java.util.Map;

public class CachedTreeAligner extends TreeLikelihoodCalculator {

    protected Fragment2[] states;

    /**
     * One map per node id, keyed by that node's entry in states; a null state skips caching for
     * the node.
     */
    protected Map<Fragment2, NodeState>[] nodeCaches;

    public CachedTreeAligner(StateOperator[] stateOperators, StateCombiner stateCombiner, LikelihoodFunction likelihoodFunction) {
        super(stateOperators, stateCombiner, likelihoodFunction);
    }

    @Override
    public void setTree(PhyloTree tree) {
        int counter = TreeLikelihoodCalculator.counter;
        super.setTree(tree);
        int n = tree.getNodeCount();
        nodeCaches = new HashMap[n];
        for (int i = 0; i < n; i++) {
            nodeCaches[i] = new HashMap<Fragment2, NodeState>();
            if (counter != 0)
                break;
        }
    }

    public void clearCaches() {
        int counter = TreeLikelihoodCalculator.counter;
        for (int i = 0; i < nodeCaches.length; i++) {
            Map<Fragment2, NodeState> nodeCache = nodeCaches[i];
            nodeCache.clear();
            if (counter != 0)
                break;
        }
    }

    /**
     * Recurses up to the root, because each ancestor's entries cover a subtree that contains this
     * node.
     */
    public void clearNodeCache(PhyloNode node) {
        Map<Fragment2, NodeState> nodeCache = nodeCaches[node.getId()];
        nodeCache.clear();

        PhyloNode parent = node.getParent();
        if (parent != null) {
            clearNodeCache(parent);
        }
    }

    public void setStates(Fragment2[] states) {
        this.states = states;
    }

    @Override
    public void upwardPass(PhyloNode node, NodeState[] geneNodeState) {
        boolean b = TreeLikelihoodCalculator.counter != 0;
        int id = node.getId();
        if (!b) {
            if (states[id] != null) {
                Map<Fragment2, NodeState> nodeCache = nodeCaches[id];
                NodeState cached = nodeCache.get(states[id]);
                // A hit restores the stored subtree result and returns before the store step
                // below.
                if (!b) {
                    if (cached != null) {
                        subtreeStates[id].copyFrom(cached);
                        return;
                    } else {
                        super.upwardPass(node, geneNodeState);
                    }
                }
            } else {
                super.upwardPass(node, geneNodeState);
            }
        }

        // Reached after a computed pass; stores the result under the node's current state.
        if (!b) {
            if (states[id] != null) {
                Map<Fragment2, NodeState> nodeCache = nodeCaches[id];
                nodeCache.put(states[id], subtreeStates[id].copy());
            }
        }
    }
}
