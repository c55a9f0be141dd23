package com.zalvevio.algorithms.alignment;

public interface StateOperator {
    /**
     * Returns a state, which may be the input itself as the identity operator shows.
     */
    NodeState transform(NodeState state);
    /**
     * Writes the operator's result into result in place, so no new state is allocated.
     */
    void update(NodeState state, NodeState result);
}
