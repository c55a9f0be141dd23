package com.zalvevio.api.clc.math.basicstats;

import com.zalvevio.api.base.math.misc.NumericTools;

public final class HistogramCalculatorTools {

	/**
	 * Intentionally restricted!
	 */
	private HistogramCalculatorTools() {
	}
	
	
	public static SingleHistogramPointsHolder 
	    createSturgesHistogram( double [] vals ) throws IllegalArgumentException {
			
		double min = vals[0];
		double max = vals[ vals.length -1 ];
		if (min == max) {
			// only a single value, 
			//  -> left break point
			//  -> right break point
			return new SingleHistogramPointsHolder(new double[] { min-0.5, min+0.5 }, new int[]{ vals.length }, 0, 0);
		}
		double range = max - min;
		double guessedTickSize = range / ((int)Math.floor( Math.log(vals.length) / Math.log(2) + 1.0) ); 
		int exponent = (int)Math.floor( Math.log(guessedTickSize) / NumericTools.LOG10 );
		// 10^exponent is approximate step size
		double step = NumericTools.pow10(exponent);
		if (step > range) step /= 10.0;
		double roundedMin = Math.floor(min / step)*step;
		double roundedMax = Math.ceil (max / step)*step;
		double [] breaks = new double[  (int)( (roundedMax-roundedMin)/step )+1 ];
		double x = roundedMin;
		for (int i=0; i<breaks.length; i++, x+=step) breaks[i] = x;
		int [] counts = calculateCounts( breaks, vals );
		int below = counts[0];
		int[] barsCount = new int[ breaks.length-1 ];
		for (int i=0; i<barsCount.length; i++) barsCount[i] = counts[i+1];
		// the breaks span all values: the maximum on the last break point belongs to the last bar
		barsCount[barsCount.length-1] += counts[  (counts.length-1)  ];
		int above = 0;
		return new SingleHistogramPointsHolder( breaks, barsCount, below, above );
	}
	
	
	
	
	
	public static SingleHistogramPointsHolder 
	    createHistogramFromEquiDistBreakPoints( double leftBreakPoint, double rightBreakPoint, double stepSize, double [] vals ) throws IllegalArgumentException {
		
		// build up the breaks
		double [] breaks = new double[  (int)Math.floor( (rightBreakPoint-leftBreakPoint)/stepSize )+1 ];
		double x = leftBreakPoint;
		for (int i=0; i<breaks.length; i++, x+=stepSize) breaks[i] = x;
		if (breaks.length < 2) {
			throw new IllegalArgumentException( errorMessage );
		}
		int[] counts = new int[ breaks.length+1 ];
		counts = calculateCounts( breaks, vals );
		int below = counts[0];
		int[] barsCount = new int[ breaks.length-1 ];
		for (int i=0; i<barsCount.length; i++) barsCount[i] = counts[i+1];
		int above = counts[  (counts.length-1)  ];
		return new SingleHistogramPointsHolder( breaks, barsCount, below, above );
	}
	
	
	
	
	
	public static SingleHistogramPointsHolder 
	    createHistogramFromNumberBars( int nbrBars, double [] vals ) throws IllegalArgumentException {
						
		double leftBreakPoint = vals[0];
		double rightBreakPoint = vals[ vals.length-1 ];
		
		double [] breaks = new double[ nbrBars+1 ];
		double stepSize = (rightBreakPoint - leftBreakPoint) / nbrBars;
		double breakPoint = leftBreakPoint;
		int i2=0;
		
		while (i2<breaks.length) {
			breaks[i2] = breakPoint;
			breakPoint += stepSize;
			i2++;
		}
		
		int[] counts = new int[ breaks.length+1 ];
		if (breaks.length < 2) {
			throw new IllegalArgumentException( errorMessage );
		}
		counts = calculateCounts( breaks, vals );
		int below = counts[0];
		int[] barsCount = new int[ breaks.length-1 ];
		for (int i1=0; i1<barsCount.length; i1++) barsCount[i1] = counts[i1+1];
		// the breaks span all values: the maximum on the last break point belongs to the last bar
		barsCount[barsCount.length-1] += counts[  (counts.length-1)  ];
		int above = 0;
		return new SingleHistogramPointsHolder( breaks, barsCount, below, above );
	}
	
	
	
	
	
	
	
	// sorted breaks
	// sorted vals
	//
	//  --counts[0]              holds the values below the first break point
	//  --counts[breaks.length]  holds the values beyond the last break point
	//  --counts[i]              holds the values falling between breaks[i-1] and breaks[i]
	//
	private static int[] calculateCounts( double [] breaks, double [] vals ) {
		int[] counts = new int[ breaks.length+1 ];
		for (int i=0; i<counts.length; i++) counts[i] = 0;
		int j = 0;
		for (int i=0; i<vals.length; i++) {
			// find location of vals[i], starting from the location of the previous value
			if (j<breaks.length && !(vals[i]<breaks[j])) {
				j++;
				while (j<breaks.length && !(vals[i]<breaks[j])) j++;
			}
			counts[j]++;
		}
		return counts;
	}
	
	
	
	
	
	private static final String errorMessage = "".intern();
	
	
}
