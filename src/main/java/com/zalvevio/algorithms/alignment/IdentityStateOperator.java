/*
 * State operator that leaves states unchanged: transform returns its argument, update copies the
 * state into result.
 */
package com.zalvevio.algorithms.alignment;

public class IdentityStateOperator implements StateOperator {
    public NodeState transform(NodeState state) {
        return state;
    }
    public void update(NodeState state, NodeState result) {
        result.copyFrom(state);
    }
}
