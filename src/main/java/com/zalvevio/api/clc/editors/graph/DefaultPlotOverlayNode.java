/*
 * Draws optional reference lines over a plot: a vertical x=0 line, a horizontal y=0 line and a
 * diagonal x=y line. Positions come from the frame node's axes and the colour, stroke and
 * selection from the side-panel model. The constructor adds one child node whose draw callback
 * recomputes the origin and per-unit pixel steps from the axes on every draw. It stores them in
 * the fields that the protected mapping methods read. Drawing is clipped to the node's area, and
 * the caller's clip is restored before each return that follows the clipping.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.graphics.framework.RootDrawingNode;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * A node drawing the X=Y, X=0 and Y=0 lines.
 */
public class DefaultPlotOverlayNode extends RootDrawingNode {

    /**
     * Shapes reused on every draw instead of being allocated each time.
     */
    final Rectangle2D clipRect = new Rectangle2D.Double();
    final Line2D xyLine = new Line2D.Double();
    final Line2D x0Line = new Line2D.Double();
    final Line2D y0Line = new Line2D.Double();

    private double originX;
    private double originY;
    double stepSizeX;
    double stepSizeY;
    {
        // common avoidance of recalculations during loops!
        originXscaleX = originX * scaleX;
        // Runs during construction, when originX, originY, stepSizeX and stepSizeY still hold
        // their default zero; each draw overwrites these products.
        originYscaleY = originY * scaleY;
        stepSizeXscaleX = stepSizeX * scaleX;
        stepSizeYscaleY = stepSizeY * scaleY;
    }
    double originXscaleX;
    double originYscaleY;
    double stepSizeXscaleX;
    double stepSizeYscaleY;

    /**
     * Construct an overlay node drawing the lines selected in the given model along the axes of the given frame node.
     *
     * @param node the frame node providing the axes.
     * @param model the model telling which lines to draw and how.
     */
    public DefaultPlotOverlayNode(final AbstractPlotFrameNode node, final DefaultPlotSidePanelModel model) {
        addChild(new ChildDrawingNode() {

            @Override
            protected DrawingResult internalDraw(Graphics2D g, boolean resetClip, DrawingLayer layer, double left, double right, double top, double bottom) {
                // Nothing is drawn when the line type is NONE or no line is selected, and the clip
                // is left untouched.
                if (model.getLineType() == LineType.NONE
                        || !(model.isDrawXEqualsYLine() || model.isDrawXEqualsZeroLine() || model.isDrawYEqualsZeroLine())) {
                    return DrawingResult.NORMAL;
                }

                Shape oldClip = g.getClip();
                clipRect.setRect(0.5d, 0.5d, scaleX - 0.5d, scaleY - 0.5d);
                g.clip(clipRect);
                g.setColor(model.getLineColor());
                g.setStroke(model.getLineType().createStroke(model.getLineWidth()));

                final AxisNode[] axes = node.getAxes();

                // Pixel X of data zero, e.g. scaleX 400, zero tick at 0.25, offset 10 gives 110.
                originXscaleX = scaleX * axes[0].getZeroTickPosition() + axes[0].getFullOffsetX();
                // Y is flipped because screen Y grows downward: scaleY 300 with zero tick at 0.25
                // gives 225 plus the offset.
                originYscaleY = scaleY * (1.0d - axes[1].getZeroTickPosition()) + axes[1].getFullOffsetY();
                stepSizeX = axes[0].getUnitStepSize();
                stepSizeY = axes[1].getUnitStepSize();
                stepSizeXscaleX = stepSizeX * scaleX;
                stepSizeYscaleY = stepSizeY * scaleY;

                // first draw x=0 y=0 lines (if present)
                if (model.isDrawXEqualsZeroLine()) {
                    x0Line.setLine(originXscaleX, 0.0d, originXscaleX, scaleY);
                    g.draw(x0Line);
                }
                if (model.isDrawYEqualsZeroLine()) {
                    y0Line.setLine(0, originYscaleY, scaleX, originYscaleY);
                    g.draw(y0Line);
                }

                // then draw X=Y line
                if (!model.isDrawXEqualsYLine()) {
                    // The clip must be restored before returning early, or later drawing stays
                    // clipped to this node.
                    g.setClip(oldClip);
                    return DrawingResult.NORMAL;
                }
                // get rid of the y=x points when they are outside the drawn area
                double minPropertyValue;
                double maxPropertyValue;

                    // Start the diagonal at the larger of the two axes' first-tick data values so
                    // it lies inside both ranges. With X 0..10 and Y 2..8 it runs from (2,2) to
                    // (8,8).
                    minPropertyValue = Math.max(
                            reverseDataSeriesXForDrawX(axes[0].getPosition(0)),
                            reverseDataSeriesYForDrawY(axes[1].getPosition(0)));
                double drawMin0 = getDrawXForDataSeriesX(minPropertyValue);
                double drawMin1 = getDrawYForDataSeriesY(minPropertyValue);

                // Needs at least one tick on each axis, since it reads index getTickCount() - 1.
                maxPropertyValue = Math.min(
                        reverseDataSeriesXForDrawX(axes[0].getPosition(axes[0].getTickCount() - 1)),
                        reverseDataSeriesYForDrawY(axes[1].getPosition(axes[1].getTickCount() - 1)));
                double drawMax0 = getDrawXForDataSeriesX(maxPropertyValue);
                double drawMax1 = getDrawYForDataSeriesY(maxPropertyValue);
                xyLine.setLine(drawMin0, drawMin1, drawMax0, drawMax1);
                g.draw(xyLine);

                g.setClip(oldClip);
                return DrawingResult.NORMAL;
            }

        });

    }

    public void redraw() {
        // Sizes the node to span 0..scaleX by 0..scaleY, the same as setSize().
        setSize(0.0d, scaleX, 0.0d, scaleY);
    }

    protected double getDrawXForDataSeriesX(double x) {
        // Maps a data X to pixels as origin plus value times the scaled unit step.
        return originXscaleX + x * stepSizeXscaleX;
    }

    protected double getDrawYForDataSeriesY(double y) {
        // Subtracts because pixel Y decreases as data Y increases.
        return originYscaleY - y * stepSizeYscaleY;
    }

    protected double reverseDataSeriesXForDrawX(double x) {
        // Inverse of getDrawXForDataSeriesX, used to turn axis tick positions back into data
        // values.
        return (x - originXscaleX) / stepSizeXscaleX;
    }
    protected double reverseDataSeriesYForDrawY(double y) {
        return (originYscaleY - y) / stepSizeYscaleY;
    }

    @Override
    protected void setSize() {
        setSize(0.0d, scaleX, 0.0d, scaleY);
    }

}
