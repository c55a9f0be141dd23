package com.zalvevio.api.clc.plugins.editors.graphics.gis.stamps;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;

/**
 * Draws a graph through the points given in order from left to right, with its values measured
 * upwards from the bottom of a band of the given height.
 */
public class LineGraphRenderer {

    /** How the graph is drawn: as a line, or as the filled area under the line. */
    public enum GraphTypeEnum {
        LINE, FILLED
    }

    public static final Stroke GRAPH_STROKE_DEFAULT = new BasicStroke(1.0f);

    /**
     * Dashes of 3 units are drawn and 3 units skipped, starting with a dash.
     */
    private static final Stroke GRAPH_STROKE_DASHED = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,
            10.0f, new float[] {3.0f, 3.0f}, 0.0f);

    private final Graphics2D g2d;
    private final GraphTypeEnum graphType;
    private final double height;
    private final GeneralPath line = new GeneralPath();
    /**
     * NaN means no point has been added yet; the first point starts the path and later ones extend
     * it.
     */
    private float firstX = Float.NaN;
    private float lastX;

    public LineGraphRenderer(Graphics2D g2d, GraphTypeEnum graphType, double height) {
        this.g2d = g2d;
        this.graphType = graphType;
        this.height = height;
    }

    /** Adds the next point: x on the canvas, y the value's height above the bottom. */
    public void drawTo(float x, float y) {
        // Canvas y grows downwards, so in a band 50 high a value of 10 is drawn at y 40.
        float canvasY = (float) (height - y);
        if (Float.isNaN(firstX)) {
            line.moveTo(x, canvasY);
            firstX = x;
        } else {
            line.lineTo(x, canvasY);
        }
        lastX = x;
    }

    /**
     * Draws the graph: the area under it in the fill colour when filled or when the graph type is
     * FILLED, then the line in the line colour, dashed if asked.
     */
    public void finalize(Color lineColor, Color fillColor, boolean dashed, boolean filled) {
        // This method takes arguments, so it is an overload rather than Object's finalizer and
        // runs only when called. With no points added, nothing is drawn.
        if (Float.isNaN(firstX)) {
            return;
        }
        // The fill goes first so the line stays on top; a null fill colour skips it.
        if ((filled || graphType == GraphTypeEnum.FILLED) && fillColor != null) {
            GeneralPath area = new GeneralPath(line);
            // Closes the area down to the band's bottom, under the last point and then the first.
            area.lineTo(lastX, (float) height);
            area.lineTo(firstX, (float) height);
            area.closePath();
            g2d.setColor(fillColor);
            g2d.fill(area);
        }
        if (lineColor != null) {
            // The caller's stroke is put back so later drawing is unchanged; a null line colour
            // draws no line.
            Stroke old = g2d.getStroke();
            g2d.setStroke(dashed ? GRAPH_STROKE_DASHED : GRAPH_STROKE_DEFAULT);
            g2d.setColor(lineColor);
            g2d.draw(line);
            g2d.setStroke(old);
        }
    }
}
