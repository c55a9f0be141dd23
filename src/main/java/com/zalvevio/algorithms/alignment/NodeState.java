/*
 * Per-node state used by tree likelihood passes, copyable into new or existing objects.
 */
package com.zalvevio.algorithms.alignment;

public interface NodeState extends Cloneable {
    NodeState copy();
    void copyFrom(NodeState source);
}
