/*
 * Builds histograms from sorted values and checks three things: which bar a value lying on a break
 * point falls into, how values outside the break points are counted, and that fewer than two break
 * points are refused. It also checks that the largest value stays inside the last bar when the
 * bars are derived from the data.
 */
package com.zalvevio.api.clc.math.basicstats;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Histograms: counting sorted values into the bars between equidistant break points.
 */
public class HistogramCalculatorToolsTest {

    @Test
    public void valuesOnABreakPointGoToTheBarOnItsRight() {
        // Break points 0, 5, 10 give two bars. -1 is counted below the first break point. 0 and 2
        // go to the first bar, 5 and 6 to the second, and 10 and 11 are counted above the last.
        // That makes 1 + 2 + 2 + 2 = 7 values.
        double[] sorted = { -1, 0, 2, 5, 6, 10, 11 };
        SingleHistogramPointsHolder h = HistogramCalculatorTools.createHistogramFromEquiDistBreakPoints(0, 10, 5, sorted);
        assertArrayEquals(new double[] { 0, 5, 10 }, h.getBreakPoints(), 0);
        assertArrayEquals(new int[] { 2, 2 }, h.getBarCounts());
        assertEquals(1, h.getNumberDataPointsBelowFirstBreakPoint());
        assertEquals(2, h.getNumberDataPointsAboveLastBreakPoint());
    }

    @Test
    public void repeatedValuesOnABreakPointShareOneBar() {
        // Both 5s land on the break point between the bars, so both go to the second bar.
        SingleHistogramPointsHolder h = HistogramCalculatorTools.createHistogramFromEquiDistBreakPoints(0, 10, 5, new double[] { 5, 5 });
        assertArrayEquals(new int[] { 0, 2 }, h.getBarCounts());
    }

    @Test
    public void theMaximumIsInTheLastOfTheBarsCountedFromTheValues() {
        // For values 1, 2, 3 the maximum 3 must be counted in the second bar, not above it, so
        // nothing lies above.
        SingleHistogramPointsHolder h = HistogramCalculatorTools.createHistogramFromNumberBars(2, new double[] { 1, 2, 3 });
        assertArrayEquals(new int[] { 1, 2 }, h.getBarCounts());
        assertEquals(0, h.getNumberDataPointsAboveLastBreakPoint());
    }

    @Test
    public void theMaximumIsInTheLastSturgesBar() {
        // The same holds for the Sturges variant: three values give bars of one and two.
        SingleHistogramPointsHolder h = HistogramCalculatorTools.createSturgesHistogram(new double[] { 1, 2, 3 });
        assertArrayEquals(new int[] { 1, 2 }, h.getBarCounts());
        assertEquals(0, h.getNumberDataPointsAboveLastBreakPoint());
    }

    @Test(expected = IllegalArgumentException.class)
    public void fewerThanTwoBreakPointsAreRefused() {
        // From 0 to 1 in steps of 5 only the break point 0 fits, because 5 is past 1, so the call
        // must throw.
        HistogramCalculatorTools.createHistogramFromEquiDistBreakPoints(0, 1, 5, new double[] { 0.5 });
    }
}
