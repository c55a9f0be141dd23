/*
 * Draws a data series as line segments between consecutive points, using the point node's ranges
 * and coordinate conversion. The line color follows the model's dot color and is refreshed on each
 * redraw. The width stays MEDIUM and the line type comes from the constructor.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.datatypes.graph.AxisRange;
import com.zalvevio.api.clc.datatypes.graph.DataSeries;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;

public class BoxPlotNode extends PointNode implements GraphContentInterface {
    private Color lineColor;
    private LineWidth lineWidth = LineWidth.MEDIUM;
    private LineType lineType = LineType.LINE;

    public BoxPlotNode(DataSeries dataSeries, AxisRange horRange, AxisRange vertRange, DefaultSingleSeriesSidePanelModel model) {
        super(dataSeries, horRange, vertRange, model);
    }

    public BoxPlotNode(DataSeries dataSeries, AxisRange horRange, AxisRange vertRange, DefaultSingleSeriesSidePanelModel model, LineType type) {
        super(dataSeries, horRange, vertRange, model);
        lineType = type;
    }

    @Override
    public void redraw() {
        // Copied before super.redraw so any drawing it triggers uses the current color.
        lineColor = model.getDotColor();
        super.redraw();
    }

    @Override
    protected void draw(Graphics2D g2D, int dataSet, int firstValue, int lastValue) {
        Stroke stroke = lineType.createStroke(lineWidth);
        // A line type that yields no stroke draws nothing.
        if (stroke == null) {
            return;
        }
        g2D.setColor(lineColor);
        g2D.setStroke(stroke);

        double x = dataSeries.getX(firstValue);
        double y = dataSeries.getY(firstValue);
        Line2D.Double line = new Line2D.Double(getDrawXForDataSeriesX(x), getDrawYForDataSeriesY(y), 0, 0);
        boolean isFirst = true;
        // Alternately move the end and the start of the line, so each segment connects consecutive points
        for (int i = firstValue + 1; i <= lastValue; i += 1) {
            x = dataSeries.getX(i);
            y = dataSeries.getY(i);
            // For points p0..p3 the segments are p0-p1 (end moved), p2-p1 (start moved), then
            // p2-p3; when firstValue equals lastValue nothing is drawn.
            if (!isFirst) {
                line.setLine(getDrawXForDataSeriesX(x), getDrawYForDataSeriesY(y), line.x2, line.y2);
            } else {
                line.setLine(line.x1, line.y1, getDrawXForDataSeriesX(x), getDrawYForDataSeriesY(y));
            }
            g2D.draw(line);
            isFirst = isFirst == false;
        }
    }
}
