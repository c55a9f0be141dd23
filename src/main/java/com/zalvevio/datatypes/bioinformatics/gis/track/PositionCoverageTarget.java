/*
 * Counts per-column coverage from alignments across a region of bucketSize columns and streams the
 * counts, in column order, into an IntStatsAccumulator. Each put first flushes columns before the
 * alignment's start, then adds one to every column of each child range, so inputs are expected in
 * start order; getStats flushes the rest and returns the stats.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.math.misc.Target;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.sliding.DefaultSlidingIntArray;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.sliding.SlidingIntArray;

class PositionCoverageTarget implements Target<ScatteredLocalAlignment> {
	private final int bucketSize;
	private final IntStatsAccumulator accumulator;
	private final SlidingIntArray coverage;

	private int lastPosition = 0;

	PositionCoverageTarget(int bucketSize, Granularity granularity) {
		this.bucketSize = bucketSize;
		this.accumulator = new IntStatsAccumulator(bucketSize, granularity);
		this.coverage = new DefaultSlidingIntArray();
	}

	@Override
	public void put(ScatteredLocalAlignment source) {
		advanceTo(source.getMainStartPosition());
		for (int i = 0; i < source.getChildLocalAlignmentCount(); i++) {
			BasicLocalAlignment child = source.getChildLocalAlignment(i);
			addRange(child.getMainStartPosition(), child.getMainEndPosition());
		}
	}

	void addRange(int mainStart, int mainEnd) {
		for (int col = mainStart; col < mainEnd; col++) {
			coverage.add(col, 1);
		}
	}

	/**
	 * Moves the coverage values before the given position into the accumulator,
	 * filling gaps with zero. Small moves below the end are deferred.
	 */
	void advanceTo(int position) {
		if (lastPosition == position) {
			return;
		}
		// Inside the region, moves of under 1024 columns are skipped to batch drops; e.g.
		// lastPosition 0, position 500 returns and leaves coverage pending.
		if (position < bucketSize && position < lastPosition + 1024) {
			return;
		}
		int[] values = (int[]) coverage.dropUntil(position, null);
		for (int value : values) {
			accumulator.add(value);
		}
		// Dropped values are taken to begin at lastPosition, so columns from here up to position
		// had no coverage and are fed as zeros.
		int filled = lastPosition + values.length;
		for (int p = filled; p < position; p++) {
			accumulator.add(0);
		}
		lastPosition = position;
	}

	IntStatsData getStats() {
		// Reaching bucketSize passes the early return and flushes every remaining column.
		advanceTo(bucketSize);
		return accumulator.getStats();
	}
}
