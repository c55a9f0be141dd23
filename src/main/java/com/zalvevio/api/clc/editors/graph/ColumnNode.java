/*
 * Draws one data series as columns in a chart with a discrete horizontal axis, placed side by side
 * with the other series. setAxes and setOrigin must be called first, since redraw and internalDraw
 * read both axes and originY. redraw rebuilds one filled RectangleNode per visible value above the
 * baseline from the model's colors and stroke. internalDraw then paints the model's dot at the top
 * centre of each column. Only indices inside both the horizontal range and the series are used.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.datatypes.graph.DataSeries;
import com.zalvevio.api.clc.graphics.components.RectangleNode;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;

public class ColumnNode extends ChildDrawingNode implements GraphContentInterface {
    private LineWidth lineWidth = LineWidth.MEDIUM;
    private LineType lineType = LineType.LINE;
    private DotType dotType = DotType.NONE;
    private Color columnColor, dotColor;
    /**
     * Vertical reference point of the plot; value y maps to originY - y * unit step.
     */
    private double originY;
    private AxisNode yAxis;
    private DiscreteAxisNode xAxis;
    private DataSeries dataSeries;
    private FunctionPlotSidePanelModel plotModel;
    private FunctionSingleSeriesSidePanelModel model;
    private double columnWidth, offsetX;
    private RectangleNode columnRect;

    public ColumnNode(FunctionPlotSidePanelModel plotModel, DataSeries dataSeries, FunctionSingleSeriesSidePanelModel model, double colWidth, int seriesCount, int seriesIndex) {
        this.plotModel = plotModel;
        this.dataSeries = dataSeries;
        this.model = model;
        this.columnWidth = colWidth;
        // Shifts this series within a slot so columns sit next to each other: with 3 series, index
        // 0 starts 1.5 column widths left of the tick and index 2 starts 0.5 to the right.
        offsetX = seriesIndex - seriesCount / 2.0;
    }

    public void redraw() {

        removeAllChildren();

        columnColor = model.getLineColor();
        dotType = model.getDotType();
        dotColor = model.getDotColor();
        lineWidth = model.getLineWidth();
        lineType = model.getLineType();
        Stroke stroke = lineType.createStroke(lineWidth);

        int xMin = (int) plotModel.getHorRange().getMin();
        int xMax = (int) plotModel.getHorRange().getMax();

        // Half the line width in unscaled units, so the stroke stays inside the column; width 2 at
        // scale 2 gives 0.5.
        double yMargin = lineWidth.getWidth() / 2.0 / scaleY,
                xMargin = lineWidth.getWidth() / 2.0 / scaleX;

        double yZero = originY + yAxis.getZeroTickPosition() - yMargin;
        // Indices run from max(xMin, 0) to the smaller of xMax and the last index, e.g. range
        // -2..5 over 4 values gives 0..3; axis positions are looked up relative to xMin.
        for (int i = Math.max(xMin, 0); i < Math.min(xMax + 1, dataSeries.getLength()); i++) {
            double x = xAxis.getPosition(i - xMin);
            double y = dataSeries.getY(i);
            double yPos = originY - y * yAxis.getUnitStepSize();

            // Only values drawn above the baseline get a column, and its top is clamped at 0.
            if (yPos < yZero) {
                columnRect = new RectangleNode(x + offsetX * columnWidth + xMargin,
                        x + (offsetX + 1) * columnWidth - xMargin,
                        yZero, Math.max(0, yPos + yMargin));
                columnRect.setFillColor(columnColor);
                columnRect.setFrameColor(columnColor);
                columnRect.setStroke(stroke);
                addChild(columnRect);
            }
        }

        repaint();
    }

    /**
     * @param x plot x ref. point
     * @param y plot y ref. point
     */
    public void setOrigin(double x, double y) {
        this.originY = y;
    }

    public void setAxes(AxisNode hor, AxisNode vert) {
        // The horizontal axis must be a DiscreteAxisNode or the cast fails.
        xAxis = (DiscreteAxisNode) hor;
        yAxis = vert;
    }

    @Override
    protected DrawingResult internalDraw(Graphics2D g2D, boolean selected, DrawingLayer layer, double x, double y, double w, double h) {
        AffineTransform origAt = g2D.getTransform();
        g2D.setColor(dotColor);

        int xMin = (int) plotModel.getHorRange().getMin();
        int xMax = (int) plotModel.getHorRange().getMax();
        for (int i = Math.max(xMin, 0); i < Math.min(xMax + 1, dataSeries.getLength()); i++) {
            // The x and y parameters are overwritten with each dot's scaled position at the
            // column's horizontal centre.
            x = (xAxis.getPosition(i - xMin) + (offsetX + 0.5) * columnWidth) * scaleX;
            y = (originY - dataSeries.getY(i) * yAxis.getUnitStepSize()) * scaleY;
            // Dots with negative y are skipped, and the transform is restored after each dot so
            // translations don't add up.
            if (0 <= y) {
                g2D.translate(x, y);
                dotType.draw(g2D);
                g2D.setTransform(origAt);
            }
        }

        return DrawingResult.NORMAL;
    }
}
