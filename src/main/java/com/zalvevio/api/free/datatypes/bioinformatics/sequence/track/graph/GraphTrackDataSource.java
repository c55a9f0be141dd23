package com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.graph;

import com.zalvevio.api.base.math.misc.Aggregate;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.TrackDataSource;

import java.util.Map;
import java.util.Set;

public interface GraphTrackDataSource extends TrackDataSource{

	double getGraphValue(int position);
	
	/**
	 * Return a map of aggregated values over the specified range.
	 * 
	 * If the aggregate is not supported, no mapped value is returned.
	 * 
	 * @param start the start position (inclusive, 0-based coordinates).
	 * @param end the end position (exclusive, 0-based coordinates).
	 * @param aggregates a Map to which the aggregated values should be added as a Map&lt;Aggregate, Double&gt;.
	 * 
	 * @see Aggregate
	 */
	void getAggregateGraphValues(int start, int end, Map<Aggregate, Double> aggregates);

	/**
	 * Return an set of supported aggregates values.
	 * 
	 * @return the set of supported aggregate values for this data source.
	 */
	Set<Aggregate> getSupportedAggregates();
	
	/**
	 * Copy values to supplied result array.
	 * Positions are 0-based inclusive start, and exclusive end.
	 * 
	 * @param start the first position to copy.
	 * @param result the array receiving the values.
	 * @param offset the index in <code>result</code> of the first copied value.
	 * @param length the number of values to copy.
	 */
	void copyGraphValues(int start, double[] result, int offset, int length);

	void getGraphValues(Consumer consumer);
	
	double getMinGraphValue();
	double getMaxGraphValue();
	
	public static interface Consumer {
		void consume(double[] result, int start, int end);
	}
}
