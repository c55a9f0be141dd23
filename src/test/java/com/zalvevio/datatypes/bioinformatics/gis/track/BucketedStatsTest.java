/*
 * Feeds per-position values into the int and double bucket accumulators at a granularity of a
 * thousand. The tests check the per-bucket and overall statistics, including a last bucket shorter
 * than the others. Asking for statistics before all declared values were added must throw
 * IllegalStateException.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;

import org.junit.Test;

public class BucketedStatsTest {

    @Test
    public void intStatsAverageEachBucketAndWeighTheLastPartialOne() {
        IntStatsAccumulator accumulator = new IntStatsAccumulator(2500, Granularity.THOUSAND);
        for (int i = 0; i < 2500; i++) {
            // Positions 0-1999 fill the first two buckets with 2, and positions 2000-2499 fill a
            // third bucket of 500 with 8.
            accumulator.add(i < 2000 ? 2 : 8);
        }
        IntStatsData stats = accumulator.getStats();
        assertArrayEquals(new double[] {2, 2, 8}, stats.getAverages(), 0.0);
        assertArrayEquals(new int[] {2, 2, 8}, stats.getMaximums());
        // 2000 values of 2 and 500 of 8: the partial bucket weighs half a bucket
        assertEquals(3.2, stats.getOverallAverage(), 1e-9);
        assertEquals(2, stats.getMin());
        assertEquals(8, stats.getMax());
    }

    @Test
    public void doubleStatsFromIntStatsKeepBuckets() {
        DoubleBucketAccumulator accumulator = new DoubleBucketAccumulator(1500, Granularity.THOUSAND);
        for (int i = 0; i < 1500; i++) {
            // Each value equals its position, so each bucket's minimum and maximum are its first
            // and last positions: 0 and 999, then 1000 and 1499.
            accumulator.add(i);
        }
        DoubleStatsData stats = accumulator.getStats();
        assertArrayEquals(new double[] {0, 1000}, stats.getMinimums(), 0.0);
        assertArrayEquals(new double[] {999, 1499}, stats.getMaximums(), 0.0);
        assertEquals(1499, stats.getMax(), 0.0);
    }

    @Test(expected = IllegalStateException.class)
    public void statsNeedAllValues() {
        IntStatsAccumulator accumulator = new IntStatsAccumulator(10, Granularity.THOUSAND);
        accumulator.add(1);
        // Ten values were declared but only one was added.
        accumulator.getStats();
    }
}
