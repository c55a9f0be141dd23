/*
 * Builds a box-plot summary from an array of doubles. NaN and infinite values are dropped and the
 * remaining values are sorted. The median, mean, min, max and 100 evenly spaced percentile samples
 * are then taken from the sorted values and packed into a SingleBoxPlotPointsHolder.
 */
package com.zalvevio.api.clc.math.basicstats;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.math.stat.StatUtils;

public final class BoxPlotCalculatorTools
{
	private BoxPlotCalculatorTools()
	{		
	}
	
	/**
	 * Throws IllegalArgumentException when no finite value remains, including for an empty array.
	 */
	public static SingleBoxPlotPointsHolder createBoxPlot(double[] dataPoints) throws IllegalArgumentException
	{
		List<Double> validData = new ArrayList();
		int nbrOfNANs = 0;
		
		int nbrOfEqualPercentiles = 100;
		
		// NaN is found through Double.equals, which treats NaN as equal to NaN where == would not;
		// infinities go into the same tally, so the array length below matches the number of kept
		// values.
		for(int i=0;i<dataPoints.length;i++)
			if (new Double(dataPoints[i]).equals(new Double(Double.NaN)))
				nbrOfNANs++;
			else if (Double.isInfinite(dataPoints[i]))
				nbrOfNANs++;
			else
				validData.add(new Double(dataPoints[i]));
			
		Collections.sort(validData);
		int nbrOfDataPointsLeft = validData.size();
		
		if (nbrOfDataPointsLeft==0)
			throw new IllegalArgumentException(NO_DATA_MESSAGE);
		
		double[] cleanDataPoints = new double[dataPoints.length - nbrOfNANs];
		int index=0;
		for(Double val : validData)
			if (!val.equals(new Double(Double.NaN)))
				cleanDataPoints[index++] = val;
		int nbrOfPoints = cleanDataPoints.length;
		// For an even count this picks the upper middle value: 4 points give index 2.
		int medianIndex = cleanDataPoints.length / 2;
		double mean = StatUtils.mean(cleanDataPoints);
		double[] percentiles = new double[nbrOfEqualPercentiles];
		// Percentile i takes the element at floor(i*n/100), so with n=50 the step is 0.5 and i=3
		// reads index 1; since i stays below 100, the index stays below n.
		double stepIndex = ((double)(cleanDataPoints.length))/percentiles.length;
		for(int i=0;i<percentiles.length;i++)
			percentiles[i] = cleanDataPoints[(int)Math.floor(stepIndex*i)];
		double min = StatUtils.min(cleanDataPoints);
		double max = StatUtils.max(cleanDataPoints);
		SingleBoxPlotPointsHolder singleBoxPlotPointsHolder = new SingleBoxPlotPointsHolder(dataPoints.toString(),nbrOfPoints,cleanDataPoints[medianIndex],mean,percentiles,min,max);
		return singleBoxPlotPointsHolder;
	}
	
	private static final String NO_DATA_MESSAGE = "";
}
