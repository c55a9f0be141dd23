package com.zalvevio.algorithms.alignment;

public interface StateCombiner {
    /**
     * Returns a new combined state; either argument may be a null node state.
     */
    NodeState combine(NodeState subtree, NodeState prefix);
    /**
     * Folds subtree into result in place.
     */
    void adjust(NodeState result, NodeState subtree);
}
