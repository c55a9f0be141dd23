/*
 * Creates GC-content sequence graphs for a given window size. It also supplies the persistence
 * layer with a resolvable that maps the GcContentsSequenceGraphValue class to a new
 * GcContentsSequenceGraph, which serves as the blank replaceable for stored values of that class.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.graph;

import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.graph.SequenceGraph;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.graph.SequenceGraphFactory;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.graph.GcContentsSequenceGraphValue;
import com.zalvevio.data.persistence.Resolvable;

import java.util.List;

public class SequenceGraphFactoryImpl implements SequenceGraphFactory {

  public SequenceGraph createGcContentsGraph(final int windowSize) {
    return new GcContentsSequenceGraph(windowSize);
  }

  /**
   * Each call builds a new one-element list whose single resolvable pairs the value-object class
   * with a fresh replaceable for every request.
   */
  public static List<Resolvable> getResolvables() {
    return CreateList.<Resolvable>with(new Resolvable() {

      public Replaceable getReplaceable() {
        return new GcContentsSequenceGraph();
      }

      public Class<?> getValueObjectClass() {
        return GcContentsSequenceGraphValue.class;
      }
    }).done();
  }
}
