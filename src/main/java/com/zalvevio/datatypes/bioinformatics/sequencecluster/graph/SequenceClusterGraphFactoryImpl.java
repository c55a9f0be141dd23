/*
 * Creates graphs backed by a Counter and supplies a Resolvable that pairs the
 * CounterSequenceClusterGraphValue class with a blank CounterSequenceClusterGraph, the no-argument
 * instance whose restoreState accepts that value object.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster.graph;

import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.Counter;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.graph.SequenceClusterGraph;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.graph.SequenceClusterGraphFactory;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.graph.CounterSequenceClusterGraphValue;
import com.zalvevio.data.persistence.Resolvable;

import java.util.List;

public class SequenceClusterGraphFactoryImpl implements SequenceClusterGraphFactory {


	@Override
	public SequenceClusterGraph createCounterGraph(Counter c) {
		return new CounterSequenceClusterGraph(c);
	}

	/**
	 * Builds a new one-element list on each call, and its getReplaceable hands out a fresh
	 * unrestored graph on each call, so no instance is shared between restorations.
	 */
	public static List<Resolvable> getResolvables() {
		return CreateList.with((Resolvable)new Resolvable() {
			
			@Override
			public Class<?> getValueObjectClass() {
				return CounterSequenceClusterGraphValue.class;
			}
			
			@Override
			public Replaceable getReplaceable() {
				return new CounterSequenceClusterGraph();
			}
		}).done();
	}

}
