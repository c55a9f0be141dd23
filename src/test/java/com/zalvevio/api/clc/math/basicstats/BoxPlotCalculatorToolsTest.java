/*
 * Checks that a box plot counts only finite values and that input with no finite value is refused.
 */
package com.zalvevio.api.clc.math.basicstats;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BoxPlotCalculatorToolsTest {

	@Test
	public void boxPlotLeavesOutValuesThatAreNotNumbers() {
		// NaN and positive infinity are dropped, leaving 5, 1, 3, 4, 2: the median is 3, the mean
		// is 15 / 5 = 3, and the range is 1 to 5.
		SingleBoxPlotPointsHolder box = BoxPlotCalculatorTools.createBoxPlot(
				new double[] { 5, Double.NaN, 1, Double.POSITIVE_INFINITY, 3, 4, 2 });
		assertEquals(5, box.getNumberRealValuesInData());
		assertEquals(3.0, box.getMedian(), 0);
		assertEquals(3.0, box.getMean(), 1e-12);
		assertEquals(1.0, box.getMinimum(), 0);
		assertEquals(5.0, box.getMaximum(), 0);
		// There are 100 percentiles; the first is the minimum and the last is the maximum.
		assertEquals(100, box.getPercentiles().length);
		assertEquals(1.0, box.getPercentiles()[0], 0);
		assertEquals(5.0, box.getPercentiles()[99], 0);
	}

	@Test(expected = IllegalArgumentException.class)
	public void boxPlotOfNoNumbersIsRefused() {
		// Every value here is non-finite, so IllegalArgumentException is expected.
		BoxPlotCalculatorTools.createBoxPlot(new double[] { Double.NaN, Double.NEGATIVE_INFINITY });
	}
}
