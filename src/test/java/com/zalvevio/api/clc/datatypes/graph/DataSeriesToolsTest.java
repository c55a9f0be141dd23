package com.zalvevio.api.clc.datatypes.graph;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.clc.math.basicstats.FrequencyDistribution;

import org.junit.Test;

/**
 * Histograms of a frequency distribution over a chosen range of elements.
 */
public class DataSeriesToolsTest {

    /** Bucketed over a range narrower than the distribution, each bucket counts only the elements inside the range. */
    @Test
    public void bucketedHistogramCountsOnlyTheRange() {
        FrequencyDistribution distribution = new FrequencyDistribution();
        for (long element = 1; element <= 100; element++) {
            distribution.add(element);
        }
        DataSeries histogram = DataSeriesTools.getHistogramDataSeriesFor(distribution, 20, 39, 5,
                DataSeriesTools.ID_VALUATOR, "lengths", "length", "count");
        assertEquals(4, histogram.getLength());
        for (int i = 0; i < 4; i++) {
            assertEquals(5, histogram.getY(i), 0);
        }
    }

    /** Negative elements fall in buckets of their own, not in the bucket that starts at zero. */
    @Test
    public void bucketsOfNegativeElementsStartBelowThem() {
        FrequencyDistribution distribution = new FrequencyDistribution();
        for (long element = -7; element <= 20; element++) {
            distribution.add(element);
        }
        DataSeries histogram = DataSeriesTools.getHistogramDataSeriesFor(distribution, 5, "scores", "score", "count");
        assertEquals(4, histogram.getLength());
        assertEquals(7, histogram.getY(0), 0);
        assertEquals(10, histogram.getY(1), 0);
        assertEquals(1, histogram.getY(3), 0);
    }
}
