package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;

public final class DoubleBucketAccumulator {
	/** The total number of values expected */
	private final int expectedCount;
	/** The granularity at which we're building the bucket averages */
	private final Granularity granularity;
	/** The total number of buckets we're expecting */
	private final int bucketCount;
	/** An array of the minimum values in each bucket */
	private final double[] minimums;
	/** An array of the maximum values in each bucket */
	private final double[] maximums;
	/** An array of the computed bucket averages */
	private final double[] averages;



	/**
	 * Creates a new double bucket averager.
	 */
	public DoubleBucketAccumulator(int expectedCount, Granularity granularity) {
		this.expectedCount = expectedCount;
		this.granularity   = granularity;
		this.bucketCount   = granularity.getBucketCount(expectedCount);
		this.minimums      = new double[bucketCount];
		this.averages      = new double[bucketCount];
		this.maximums      = new double[bucketCount];
	}


	/**
	 * Add another value to the bucket averaging.
	 */
	public void add(double value) {
		if (addedCount == expectedCount) {
			throw new IllegalStateException(LOC[1]);
		}

		if (value < currentMin) {
			currentMin = value;
		}

		if (currentMax < value) {
			currentMax = value;
		}

		currentSum += value;
		currentCount += 1;
		addedCount += 1;

		if (currentCount == granularity.level) {
			flushBucket();
		}
	}

	/**
	 * Flush the current bucket to arrays
	 */
	private void flushBucket() {
		minimums[bucketIndex] = currentMin;
		maximums[bucketIndex] = currentMax;
		averages[bucketIndex] = currentSum / currentCount;
		// reset counters.
		currentMin   =  Double.POSITIVE_INFINITY;
		currentMax   =  Double.NEGATIVE_INFINITY;
		currentSum   =  0.0;
		currentCount =  0;
		bucketIndex += 1;
	}

	/**
	 * Returns an object containing the computed bucket data.
	 */
	public DoubleStatsData getStats() {
		if (addedCount != expectedCount) {
			throw new IllegalStateException(LOC[0]);
		}
		int numbersInLastBucket = expectedCount % granularity.level;
		if (0 < numbersInLastBucket) {
			flushBucket();
		}
		return new DoubleStatsData(expectedCount, granularity, minimums, averages, maximums);
	}

	// Exception messages
	private static final String[] LOC = {
		"",
		""
	};

	/** The index of the bucket currently being averaged */
	private int bucketIndex;
	/** The total number of values added */
	private int addedCount;
	/** The sum of all added values in the current bucket */
	private double currentSum = 0.0;
	/** The minimum value in the current bucket */
	private double currentMin = Double.POSITIVE_INFINITY;
	/** The maximum value in the current bucket */
	private double currentMax = Double.NEGATIVE_INFINITY;
	/** The number of values added to the current bucket */
	private int currentCount;
}
