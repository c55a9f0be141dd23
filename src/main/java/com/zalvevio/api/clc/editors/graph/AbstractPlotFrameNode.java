/*
 * Draws the frame box and the plot title, and owns the two axes. It records how far they reach
 * past the plot area so the node's extent covers them. The axes are built on the first getAxes
 * call, and again on every redraw, which discards the old pair. Each build lays out both axes,
 * passes each one the other's zero position, refreshes the title and recomputes the four borders.
 * setScale and setOffset keep the extent current, and setScale lays out the axes again only once
 * they exist.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.datatypes.graph.Plot;
import com.zalvevio.api.clc.graphics.components.StringNode;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.graphics.framework.RootDrawingNode;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * The frame of a plot: the box around the plot area, the plot's title above it and the two axes.
 * The plot area spans 0..scaleX and 0..scaleY; the borders tell how far the axes and the title
 * reach outside it. Subclasses choose the kind of axes.
 */
public abstract class AbstractPlotFrameNode extends RootDrawingNode {

    /**
     * Gap in pixels used around the title and beyond the axes; the right border is twice this gap.
     */
    private static final double PADDING = 10;

    protected final AbstractPlotEditor editor;
    protected final DefaultPlotSidePanelModel model;
    protected final Plot plot;
    private final StringNode titleNode;
    private AxisNode[] axes;
    private double borderLeft, borderRight, borderTop, borderBottom;

    public AbstractPlotFrameNode(AbstractPlotEditor editor, DefaultPlotSidePanelModel model, Plot plot) {
        this.editor = editor;
        this.model = model;
        this.plot = plot;
        // The rectangle takes the current scale on each draw, so it follows stretching without a
        // relayout.
        addChild(new ChildDrawingNode() {
            private final Rectangle2D frame = new Rectangle2D.Double();

            protected DrawingResult internalDraw(Graphics2D g, boolean printing, DrawingLayer layer, double left, double right, double top, double bottom) {
                g.setColor(Color.BLACK);
                frame.setRect(0, 0, scaleX, scaleY);
                g.draw(frame);
                return DrawingResult.NORMAL;
            }
        });
        // A null title is shown as an empty string, both here and on every relayout.
        titleNode = new StringNode(plot.getTitle() == null ? "" : plot.getTitle(), 0.5, 1.0, editor.getTextLayoutModel(), editor);
        titleNode.setScalableOffset(0.5, 0);
        titleNode.setOffset(0, -PADDING);
        addChild(titleNode);
    }

    protected abstract AxisNode createHorizontalAxisNode();

    protected abstract AxisNode createVerticalAxisNode();

    /** The horizontal and the vertical axis. */
    public AxisNode[] getAxes() {
        // Built on first use, so callers never get null.
        if (axes == null) {
            createAxes();
        }
        return axes;
    }

    /**
     * The old axes are detached and cleaned before the new pair is made. Index 0 is the horizontal
     * axis and index 1 the vertical one, which layoutAxes relies on.
     */
    private void createAxes() {
        if (axes != null) {
            for (AxisNode axis : axes) {
                removeChild(axis);
                axis.cleanup();
            }
        }
        axes = new AxisNode[] { createHorizontalAxisNode(), createVerticalAxisNode() };
        for (AxisNode axis : axes) {
            addChild(axis);
            // New axes take the frame's current scale before they are laid out.
            axis.setScale(scaleX, scaleY);
        }
        layoutAxes();
    }

    private void layoutAxes() {
        AxisNode hor = axes[0];
        AxisNode ver = axes[1];
        hor.doLayout();
        ver.doLayout();
        // Both layouts run before either redraw, because each redraw needs the other axis' zero
        // position.
        hor.redraw(ver.getZeroTickPosition());
        ver.redraw(hor.getZeroTickPosition());
        titleNode.setString(plot.getTitle() == null ? "" : plot.getTitle());
        // Left and top are negative offsets from the plot origin, bottom and right positive. For
        // example, a vertical axis width of -40 gives borderLeft -50; a horizontal axis 20 high
        // with a title 15 high gives borderBottom 45; and a plot title 18 high gives borderTop
        // -38.
        borderLeft = Math.min(0, ver.getWidth()) - PADDING;
        borderBottom = Math.max(0, hor.getHeight()) + hor.titleNode.getHeight() + PADDING;
        borderTop = -titleNode.getHeight() - 2 * PADDING;
        borderRight = 2 * PADDING;
        setSize();
    }

    /** Builds the axes again from the current settings and ranges. */
    public void redraw() {
        createAxes();
        repaint();
    }

    /**
     * Before the axes exist, only the scale changes; the borders and extent are first set by the
     * axis layout.
     */
    public void setScale(double scaleX, double scaleY) {
        super.setScale(scaleX, scaleY);
        if (axes != null) {
            layoutAxes();
        }
    }

    /** The extent in canvas coordinates: the frame with its borders, where the frame is placed. */
    protected void setSize() {
        // The borders are added to the corners of the plot area, shifted by the node's offset.
        setSize(getOffsetX() + borderLeft, getOffsetX() + scaleX + borderRight, getOffsetY() + borderTop, getOffsetY() + scaleY + borderBottom);
    }

    /**
     * Moving the node moves its recorded extent with it.
     */
    @Override
    public void setOffset(double offsetX, double offsetY) {
        super.setOffset(offsetX, offsetY);
        setSize();
    }

    public double getBorderLeft() {
        return borderLeft;
    }

    public double getBorderRight() {
        return borderRight;
    }

    public double getBorderTop() {
        return borderTop;
    }

    public double getBorderBottom() {
        return borderBottom;
    }

    /**
     * Writes to the editor's shared text layout model, which the title and the axis titles all
     * read.
     */
    public void setFontName(String fontName) {
        editor.getTextLayoutModel().setFontName(fontName);
    }

    /**
     * The axes are cleaned explicitly before the superclass cleanup.
     */
    public void cleanup() {
        if (axes != null) {
            for (AxisNode axis : axes) {
                axis.cleanup();
            }
        }
        super.cleanup();
    }
}
