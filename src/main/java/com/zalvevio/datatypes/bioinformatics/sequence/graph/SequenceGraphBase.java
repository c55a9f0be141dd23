/*
 * Abstract base for sequence graph types that gives subclasses two final hooks, each taking a
 * graph value object used for persistence.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.graph;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.graph.SequenceGraph;
import com.zalvevio.data.bioinformatics.sequences.graph.AbstractSequenceGraphValue;

/**
 * A basic implementation of a sequence graph.
 */
public abstract class SequenceGraphBase implements SequenceGraph {

  protected final void applyValue(final AbstractSequenceGraphValue value) {
  }

  protected final void storeValue(final AbstractSequenceGraphValue value) {
  }

}
