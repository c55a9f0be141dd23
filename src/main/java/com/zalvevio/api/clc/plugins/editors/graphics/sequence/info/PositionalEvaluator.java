package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.base.math.misc.Aggregate;

import java.util.Map;
import java.util.Set;

/**
 * PositionalEvaluator provides value depending
 * on position in some sort of stored data using same index system as for display position(e.g. nucleotides on sequence).
 * 
 */
public interface PositionalEvaluator<T>
{
	/**
	 * Get graph value at specified position.
	 * 
	 * @param source Object performing service.
	 * @param position Position to get value at.
	 * @param aggregate Aggregate used.
	 * @return graph value at the position
	 */
	public float getValue(T source, int position, int aggregate);
	/**
	 * Get graph value at specified position. Absent values are not included in result.
	 * 
	 * @param source Object performing service.
	 * @param position Position to get value at.
	 * @param aggregate Aggregate used.
	 * @return graph value at the position
	 */
	public float getValueNoNan(T source,  int position, int aggregate);
	
	/**
	 * Returns supported aggregates
	 * @return supported aggregates
	 */
	public Set<Aggregate> getSupportedAggregates();

	/**
	 * Puts the aggregate values for the range from start to end into the given map.
	 */
	public void getAggregateValuesNoNan(T source, int start, int end,
			Map<Aggregate, Float> aggregates);

	/**
	 * Returns lowest possible value.
	 * @return lowest possible value
	 */
	public float getMinimumLimit(T source);
	
	/**
	 * Returns highest possible value.
	 * @return highest possible value
	 */
	public float getMaximumLimit(T source);
}
