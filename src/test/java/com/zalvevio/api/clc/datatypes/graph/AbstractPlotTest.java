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
        plot.addData(new DataSeries("b", "x", "y", new double[] { 0, 10 }, new double[] { 1, 1 }));
        assertEquals(2, plot.getSeriesCount());
        assertEquals(0, plot.getGlobalMinX(), 0);
        assertEquals(10, plot.getGlobalMaxX(), 0);
        assertEquals(-2, plot.getGlobalMinY(), 0);
        assertEquals(5, plot.getGlobalMaxY(), 0);
        assertEquals("b", plot.getSeries(1).getName());
    }

    /** Undo and redo of an axis title change act on the series that was changed. */
    @Test
    public void axisTitleUndoRestoresEditedSeries() {
        LineGraph plot = new LineGraph("titles");
        plot.addData(new DataSeries("a", "xa", "ya", new double[] { 1, 2 }, new double[] { 1, 2 }));
        plot.addData(new DataSeries("b", "xb", "yb", new double[] { 1, 2 }, new double[] { 1, 2 }));
        plot.setXTitle(1, "new x");
        plot.getUndoManager().undo();
        assertEquals("xb", plot.getSeries(1).getXTitle());
        assertEquals("xa", plot.getSeries(0).getXTitle());
        plot.getUndoManager().redo();
        assertEquals("new x", plot.getSeries(1).getXTitle());
        assertEquals("xa", plot.getSeries(0).getXTitle());
    }
}
