/*
 * Adapts a single Counter to the cluster graph interface: each position's value comes straight
 * from the counter, the range is left open by returning no fixed minimum or maximum, and values
 * are shown with the default locale's NumberFormat. For persistence, writeReplace stores the
 * counter's name in a CounterSequenceClusterGraphValue, and restoreState, called on an instance
 * made by the no-argument constructor, looks that name up again. If the name cannot be resolved,
 * it falls back to COVERAGE.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster.graph;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.Counter;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchList;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.graph.CounterSequenceClusterGraphValue;

import java.text.NumberFormat;

final public class CounterSequenceClusterGraph extends AbstractSequenceClusterGraph implements Replaceable {

	private static final long serialVersionUID = 8044158429585612342L;
	private Counter counter;

	public CounterSequenceClusterGraph(Counter counter) {
		this.counter = counter;
	}

	
	@Override
	public NumberFormat createValueFormatter() {
		return NumberFormat.getInstance();
	}

	@Override
	public String getGraphName() {
		return counter.toString();
	}

	@Override
	public Double getMinIfFixed() {
		return null;
	}

	@Override
	public Double getMaxIfFixed() {
		return null;
	}

	@Override
	public double getValue(int pos, final MatchList matches, final GlobalAlignment ga, final SymbolSource seq) {
		return counter.getValue(matches, ga, seq, pos);
	}

	@Override
	public void fillValues(final int start, final MatchList matches, final GlobalAlignment ga, final SymbolSource seq, final double[] values, final int firstIndex, final int numValues) {
		int[]values2 = new int[numValues];
		// The static helper takes parallel arrays of counters and int buffers, so this one counter
		// and its buffer are each wrapped in a one-element array; the buffer's size numValues
		// matches the range start to start + numValues.
		Counter.fillValues(matches, ga, seq, start, start + numValues, new Counter[] {counter}, new int[][] {values2});
		for (int i = 0; i < numValues; i++) {
			values[i + firstIndex] = values2[i];
		}
	}


	/**
	 * Leaves counter null until restoreState sets it, so this instance must be restored before any
	 * other method is used.
	 */
	public CounterSequenceClusterGraph() {
		// For replacement on restoreState
	}
	
	@Override
	public void restoreState(Object v) {
		CounterSequenceClusterGraphValue vo = (CounterSequenceClusterGraphValue)v;
		
		super.restoreValue(vo);
		this.counter = Counter.valueOf(vo.counter);
		// A name that no longer resolves yields COVERAGE instead of leaving counter null.
		if (this.counter == null) {
			this.counter = Counter.COVERAGE;
		}
	}

	@Override
	public Object writeReplace() {
		CounterSequenceClusterGraphValue v = new CounterSequenceClusterGraphValue();
		super.saveValue(v);
		v.counter = this.counter.name();
		return v;
	}

}
