package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.datatypes.graph.DataSeries;
import com.zalvevio.api.clc.datatypes.graph.Plot;
import com.zalvevio.api.clc.graphics.components.StringNode;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;

/**
 * One axis of a plot: its line, ticks, tick labels and title. Positions along the axis run from
 * 0 to 1 of the plot's width (horizontal) or height (vertical, from the bottom); the subclasses
 * lay the ticks out. After {@link #redraw(double)} the axis tells how much room it takes outside
 * the plot area: {@link #getHeight()} below a horizontal axis, {@link #getWidth()} (negative) left
 * of a vertical one.
 */
public abstract class AxisNode extends ChildDrawingNode {

    protected final Plot plot;

    protected final DefaultPlotSidePanelModel model;

    protected final boolean isHorizontal;

    private final AbstractPlotEditor editor;

    /** Where the other axis has its zero, as a fraction of this axis' length. */
    protected double axisZeroPos;

    /** The axis title, placed by the subclasses next to the tick labels. */
    protected final StringNode titleNode;

    /** Nodes rebuilt on each redraw (ticks and labels). */
    protected final ChildDrawingNode volatileChildrenContainer = new ChildDrawingNode();

    protected double width;

    protected double height;

    public AxisNode(Plot plot, DefaultPlotSidePanelModel model, boolean isHorizontal, AbstractPlotEditor editor) {
        this.plot = plot;
        this.model = model;
        this.isHorizontal = isHorizontal;
        this.editor = editor;
        // getTitle is called from this constructor, so a subclass override runs before the
        // subclass's own fields are set. The vertical title is turned a quarter turn.
        titleNode = new StringNode(getTitle(), 0.5, isHorizontal ? 0.0 : 1.0, editor.getTextLayoutModel(), editor);
        if (!isHorizontal) {
            titleNode.setRotationAngle(-90);
        }
        addChild(volatileChildrenContainer);
        addChild(titleNode);
    }

    /** The title of the axis: the x or y title of the plot's first data series. */
    protected String getTitle() {
        // With no series, the title is empty.
        if (plot == null || plot.getSeriesCount() == 0) {
            return "";
        }
        DataSeries series = plot.getSeries(0);
        String title = isHorizontal ? series.getXTitle() : series.getYTitle();
        return title == null ? "" : title;
    }

    public AbstractPlotEditor getEditor() {
        return editor;
    }

    public boolean isHorizontal() {
        return isHorizontal;
    }

    /** Room the axis takes left of the plot area (negative or zero); vertical axes only. */
    public double getWidth() {
        return width;
    }

    /** Room the axis takes below the plot area; horizontal axes only. */
    public double getHeight() {
        return height;
    }

    public void setFont(java.awt.Font font) {
        titleNode.setFont(font);
    }

    /** Computes the tick layout for the current scale. */
    public abstract void doLayout();

    /** Lays the axis out again, with the other axis' zero at the given fraction of this axis. */
    public abstract void redraw(double axisZeroPos);

    public abstract int getTickCount();

    /** Position of the tick with the given index, from 0 to 1 along the axis. */
    public abstract double getPosition(int index);

    /** Fraction of the axis that one unit of data spans. */
    public abstract double getUnitStepSize();

    /** Where data value zero lies, from 0 to 1 along the axis. */
    public abstract double getZeroTickPosition();
}
