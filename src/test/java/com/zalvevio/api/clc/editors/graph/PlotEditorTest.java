/*
 * Checks the graphics behind MA scatter plot and function plot editors: frame, axes, points,
 * overlay, axis ticks, histogram columns and side panel events. maPlot builds the four-point
 * series most tests share. KeptEditor stores each new instance in a static field, so a test can
 * reach the side panel settings of the editor that built its graphics. Each new KeptEditor
 * overwrites that field, so a test must read it right after building the graphics.
 */
package com.zalvevio.api.clc.editors.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalvevio.api.clc.datatypes.graph.AxisRange;
import com.zalvevio.api.clc.datatypes.graph.DataSeries;
import com.zalvevio.api.clc.datatypes.graph.FunctionPlotImpl;
import com.zalvevio.api.clc.datatypes.graph.MAScatterPlot;
import com.zalvevio.api.clc.graphics.framework.RootDrawingNode;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class PlotEditorTest {

    private static MAScatterPlot maPlot() {
        // x runs from 2 to 8 (span 6) and y from -1 to 3 (span 4). The axis assertions below are
        // fractions of these spans.
        DataSeries series = new DataSeries("genes", "A", "M", new double[] { 2, 4, 6, 8 }, new double[] { -1, 0.5, 1, 3 });
        return new MAScatterPlot("MA plot", series, new String[] { "g1", "g2", "g3", "g4" });
    }

    /** The MA plot as a report shows it: frame with axes, the points, and the overlay, all in one place. */
    @Test
    public void maPlotDrawsAsReportGraphics() {
        MAScatterPlot plot = maPlot();
        // getInactiveGraphics returns the frame, the content and the overlay, in that order, as
        // the casts below rely on.
        RootDrawingNode[] nodes = new MAScatterPlotEditor().getInactiveGraphics(new ClcObject[] { plot }, null);
        assertEquals(3, nodes.length);
        AbstractPlotFrameNode frame = (AbstractPlotFrameNode) nodes[0];
        AxisNode[] axes = frame.getAxes();
        // the axes span the plot's data; the origin lies where the data put it
        assertEquals((0 - 2) / 6.0, axes[0].getZeroTickPosition(), 1e-9);
        // Vertically, 0 lies one unit above the minimum -1 over a span of 4, giving 1/4.
        assertEquals(1 / 4.0, axes[1].getZeroTickPosition(), 1e-9);
        // One y unit spans 1/4 of the axis, because the axis covers 4 units.
        assertEquals(1 / 4.0, axes[1].getUnitStepSize(), 1e-9);
        // the frame leaves room for the tick labels left of and below the plot area
        assertTrue(frame.getBorderLeft() < 0);
        assertTrue(frame.getMaxY() > frame.getScaleY());
        AbstractPlotContentNode content = (AbstractPlotContentNode) nodes[1];
        // Children that are not PointNode are subtracted from the total, which leaves exactly one
        // point node for the single series.
        assertEquals(1, content.getChildCount() - countNonSeries(content));
        assertTrue(nodes[2] instanceof DefaultPlotOverlayNode);
    }

    /** A series renamed elsewhere while the legend is hidden leaves the plot as it is. */
    @Test
    public void renameWithLegendHidden() {
        MAScatterPlot plot = maPlot();
        // The content node is at index 1 of the returned graphics.
        AbstractPlotContentNode content = (AbstractPlotContentNode) new KeptEditor().getInactiveGraphics(new ClcObject[] { plot }, null)[1];
        // built was set by the constructor just called, so these are the settings of the editor
        // that drew this content.
        DefaultPlotSidePanelModel settings = KeptEditor.built.getSidePanelModels().plotSidePanelModel;
        // The legend is shown and redrawn, then hidden and redrawn, so the rename below happens
        // after a legend has existed and been hidden.
        settings.setShowLegend(true);
        content.redraw();
        settings.setShowLegend(false);
        content.redraw();
        // There are no assertions: the test passes when renaming and firing the event raise no
        // exception.
        plot.getSeries(0).setName("renamed");
        plot.getSeries(0).fireNameChanged();
    }

    /** The X=Y line ends where it leaves the plot area: for this plot at the top edge, where x and y are 3. */
    @Test
    public void xEqualsYLineReachesTopEdge() {
        DefaultPlotOverlayNode overlay = (DefaultPlotOverlayNode) new KeptEditor().getInactiveGraphics(new ClcObject[] { maPlot() }, null)[2];
        // The line is switched on after the graphics are built, so the overlay must read the
        // setting when it draws, not when it is created.
        KeptEditor.built.getSidePanelModels().plotSidePanelModel.setDrawXEqualsYLine(true);
        overlay.draw(new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB).createGraphics(), new AffineTransform());
        // Y1 of 0 is the top edge of the drawing area. The y axis tops out at 3, so the X=Y line
        // meets that edge where x is 3.
        assertEquals(0, overlay.xyLine.getY1(), 1e-9);
        assertEquals(overlay.getDrawXForDataSeriesX(3), overlay.xyLine.getX1(), 1e-9);
    }

    /** Each repaint draws the dots again, also a series' only dot. */
    @Test
    public void verticalPointsDrawnAtEveryRepaint() {
        // Axes are taken from a separate editor's frame only to give the point node a scale and
        // origin.
        AxisNode[] axes = ((AbstractPlotFrameNode) new MAScatterPlotEditor().getInactiveGraphics(new ClcObject[] { maPlot() }, null)[0]).getAxes();
        final int[] drawn = new int[1];
        VerticalPointNode points = new VerticalPointNode(new DataSeries("one", "A", "M", new double[] { 4 }, new double[] { 1 }), null, null,
                new DefaultSingleSeriesSidePanelModel(0)) {
            // getName is counted each time the node asks for a dot's name. The test expects one
            // call for each time the single dot is drawn.
            protected String getName(int i) {
                drawn[0]++;
                return null;
            }
        };
        RootDrawingNode root = new RootDrawingNode() {};
        // The root is given a 500 by 350 scale to draw into.
        root.setScale(500, 350);
        root.addChild(points);
        // The vertical origin is 1 minus the axis fraction, turning the axis's bottom-up fraction
        // into a top-down one.
        points.setOrigin(axes[0].getZeroTickPosition(), 1 - axes[1].getZeroTickPosition());
        points.setAxes(axes[0], axes[1]);
        // redraw runs once, before both draws. The count of two must therefore come from the draws
        // themselves, not from the redraw.
        points.redraw();
        Graphics2D g = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB).createGraphics();
        root.draw(g, new AffineTransform());
        root.draw(g, new AffineTransform());
        assertEquals(2, drawn[0]);
    }

    /** An MA plot editor that keeps the last one built, to reach its settings. */
    public static class KeptEditor extends MAScatterPlotEditor {
        /**
         * Static, so it always holds the most recently constructed KeptEditor.
         */
        static KeptEditor built;

        public KeptEditor() {
            built = this;
        }
    }

    /**
     * Counts the content children that are not PointNode. The count is subtracted from the child
     * total to get the number of point nodes.
     */
    private static int countNonSeries(AbstractPlotContentNode content) {
        int n = 0;
        for (Object child : content.getChildren()) {
            if (!(child instanceof PointNode)) {
                n++;
            }
        }
        return n;
    }

    /** Major ticks fall on round values inside the range, with labels in the range's precision. */
    @Test
    public void continuousAxisTicksAtRoundValues() {
        // The axis range is -0.3 to 1.7, a span of 2.0. The fractional positions read below are
        // mapped back to values with that span.
        ContinuousAxisLayout layout = new ContinuousAxisLayout(maPlot(), true, new AxisRange(-0.3, 1.7));
        // The layout is computed for 400 pixels of axis length.
        layout.calc(400);
        int majors = 0;
        for (int i = 0; i < layout.getTickCount(); i++) {
            double position = layout.getPosition(i);
            // Every tick lies within the axis, with a small tolerance at both ends.
            assertTrue(position > -1e-9 && position < 1 + 1e-9);
            if (layout.isMajor(i)) {
                majors++;
                // Converts the fractional position back to a data value: -0.3 + position * 2.0.
                double value = -0.3 + position * 2.0;
                // Each major tick sits on a multiple of 0.5. Inside -0.3..1.7 those are 0, 0.5,
                // 1.0 and 1.5, which gives the count of 4 below.
                assertEquals(Math.round(value * 2) / 2.0, value, 1e-9);
            }
        }
        assertEquals(4, majors);
        assertEquals("0.5", layout.getString(indexOf(layout, 0.5)));
        // niceStep rounds up to a round step: 1.3 becomes 2.0 and 0.031 becomes 0.05.
        assertEquals(2.0, ContinuousAxisLayout.niceStep(1.3), 0);
        assertEquals(0.05, ContinuousAxisLayout.niceStep(0.031), 1e-12);
    }

    /**
     * Finds the tick whose value, mapped back the same way, lies within 1e-9 of the given value.
     * It throws AssertionError when no tick matches.
     */
    private static int indexOf(ContinuousAxisLayout layout, double value) {
        for (int i = 0; i < layout.getTickCount(); i++) {
            if (Math.abs(-0.3 + layout.getPosition(i) * 2.0 - value) < 1e-9) {
                return i;
            }
        }
        throw new AssertionError("no tick at " + value);
    }

    /** A histogram is drawn as columns over a discrete axis labelled with the series' x values. */
    @Test
    public void histogramUsesColumnsOverDiscreteAxis() {
        FunctionPlotImpl plot = new FunctionPlotImpl("histogram", true);
        plot.addData(new DataSeries("counts", "length", "count", new double[] { 10, 20, 30 }, new double[] { 5, 2, 7 }));
        // The histogram flag is set after the series is added and before the graphics are built.
        plot.setHistogram(true);
        RootDrawingNode[] nodes = new FunctionPlotEditor().getInactiveGraphics(new ClcObject[] { plot }, null);
        AxisNode horizontal = ((AbstractPlotFrameNode) nodes[0]).getAxes()[0];
        assertTrue(horizontal instanceof DiscreteAxisNode);
        assertEquals(3, horizontal.getTickCount());
        // A discrete axis with three ticks places each at the centre of one of three equal slots,
        // so the first tick is at 0.5/3.
        assertEquals(0.5 / 3, horizontal.getPosition(0), 1e-9);
        boolean columns = false;
        for (Object child : ((AbstractPlotContentNode) nodes[1]).getChildren()) {
            // A ColumnNode with three children is expected among the content children, one child
            // for each x value.
            columns |= child instanceof ColumnNode && ((ColumnNode) child).getChildCount() == 3;
        }
        assertTrue(columns);
    }

    /** A change of one series' settings reaches the multi-series model's listeners, naming the series. */
    @Test
    public void seriesChangeIsPassedOnWithItsName() {
        DefaultSingleSeriesSidePanelModel a = new DefaultSingleSeriesSidePanelModel(0);
        DefaultSingleSeriesSidePanelModel b = new DefaultSingleSeriesSidePanelModel(1);
        // The multi-series model wraps both single-series models under the names a and b.
        DefaultMultiSeriesSidePanelModel multi = new DefaultMultiSeriesSidePanelModel("series", new String[] { "a", "b" },
                new DefaultSingleSeriesSidePanelModel[] { a, b }, null, maPlot());
        final String[] seen = new String[1];
        multi.addSidePanelListener(new com.zalvevio.api.free.editors.framework.sidepanel.SidePanelListener() {
            public void modelChanged(com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel m,
                    com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent e) {
                if (e instanceof DefaultMultiSeriesSidePanelModel.MultiSeriesSidePanelEvent) {
                    seen[0] = ((DefaultMultiSeriesSidePanelModel.MultiSeriesSidePanelEvent) e).getName();
                }
            }
        });
        // Changing only b's model should reach the multi-series listeners as an event carrying b's
        // name.
        b.setDotType(DotType.PLUS);
        assertEquals("b", seen[0]);
        // Selecting b by name makes b's model current, and that model reports the dot type just
        // set.
        multi.setCurrentName("b");
        assertEquals(DotType.PLUS, multi.getCurrentModel().getDotType());
        // An unknown name leaves the current selection unchanged.
        multi.setCurrentName("unknown");
        assertEquals("b", multi.getCurrentName());
    }
}
