package com.zalvevio.api.clc.datatypes.graph;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A plot spans the bounds of all its data series; series without finite bounds do not widen it.
 */
public class AbstractPlotTest {

    @Test
    public void globalBoundsCoverAllSeries() {
        LineGraph plot = new LineGraph("coverage");
        plot.addData(new DataSeries("a", "x", "y", new double[] { 1, 2, 3 }, new double[] { 5, -2, 4 }));
        // Series b widens x to 0 to 10, while the y bounds, -2 to 5, come from series a.
        plot.addData(new DataSeries("b", "x", "y", new double[] { 0, 10 }, new double[] { 1, 1 }));
        assertEquals(2, plot.getSeriesCount());
        assertEquals(0, plot.getGlobalMinX(), 0);
        assertEquals(10, plot.getGlobalMaxX(), 0);
        assertEquals(-2, plot.getGlobalMinY(), 0);
        assertEquals(5, plot.getGlobalMaxY(), 0);
        // Series keep the order they were added in.
        assertEquals("b", plot.getSeries(1).getName());
    }
}
