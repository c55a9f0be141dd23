/*
 * Holds the plot-wide settings that a side panel edits and the plot draws from: tick style, grid
 * lines, axes through zero, legend visibility and position, the two axis ranges, the x=y and x=0
 * lines, and the style of those reference lines. The constructor stores the document and plot,
 * then fills every field with defaults, some of them read from the plot. Most setters store one
 * value and then call fireModelChanged, while loadModel and setToFactory change many values and
 * fire once at the end. saveModel and loadModelInternal write and read the same keys, so a saved
 * State can restore the settings.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.datatypes.graph.AxisRange;
import com.zalvevio.api.clc.datatypes.graph.Plot;
import com.zalvevio.api.clc.datatypes.graph.Plotable;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;

import java.awt.Color;

/**
 * The settings of a plot as a whole: how the axes are drawn (ticks outside or inside, grid lines,
 * axes through zero), the axis ranges, the legend, and the x=y, x=0 and y=0 reference lines.
 */
public class DefaultPlotSidePanelModel extends SidePanelModel {

    /** Flag read by the subclasses' decompiled branches; 0 takes the normal path. */
    static int flowFlag;

    protected static final String UKEY_TICK_TYPE = "tickType";
    protected static final String UKEY_TICK_LINES = "tickLines";
    protected static final String UKEY_HOR_AXIS_AT_ZERO = "horAxisAtZero";
    protected static final String UKEY_VER_AXIS_AT_ZERO = "verAxisAtZero";
    protected static final String UKEY_SHOW_LEGEND = "showLegend";
    protected static final String UKEY_LEGEND_POSITION = "legendPosition";
    protected static final String UKEY_HOR_RANGE = "horRange";
    protected static final String UKEY_VER_RANGE = "verRange";
    protected static final String UKEY_DRAW_X_EQUALS_Y = "drawXEqualsY";
    protected static final String UKEY_DRAW_X_EQUALS_ZERO = "drawXEqualsZero";
    protected static final String UKEY_LINE_TYPE = "lineType";
    protected static final String UKEY_LINE_WIDTH = "lineWidth";
    protected static final String UKEY_LINE_COLOR = "lineColor";

    protected final Plotable doc;
    protected final Plot plot;

    private int tickType;
    private int tickLines;
    private boolean horAxisAtZero;
    private boolean verAxisAtZero;
    private boolean showLegend;
    private int legendPosition;
    /**
     * Protected so subclasses can read or replace the ranges; resetPlotDependentSettings
     * recomputes both from the plot.
     */
    protected AxisRange horRange;
    protected AxisRange verRange;
    private boolean drawXEqualsYLine;
    private boolean drawXEqualsZeroLine;
    private LineType lineType;
    private LineWidth lineWidth;
    private Color lineColor;

    public DefaultPlotSidePanelModel(Plotable doc, Plot plot) {
        this("Graph settings", doc, plot);
    }

    public DefaultPlotSidePanelModel(String name, Plotable doc, Plot plot) {
        super(name);
        // Both fields must be assigned before setDefaults runs, because it reads plot for the
        // default legend flag and the axis ranges.
        this.doc = doc;
        this.plot = plot;
        setDefaults();
    }

    /**
     * Called from the constructor and from setToFactoryInner; it fires nothing itself, so each
     * caller decides whether listeners hear of the change.
     */
    private void setDefaults() {
        tickType = 0;
        tickLines = 0;
        horAxisAtZero = false;
        verAxisAtZero = false;
        // The legend is on by default only when there is something to tell apart: a null plot or a
        // single series gives false, two or more series give true.
        showLegend = plot != null && plot.getSeriesCount() > 1;
        legendPosition = -1;
        // resetPlotDependentSettings and the range getters it calls are overridable and run from
        // the constructor, so a subclass override runs before that subclass's own field
        // initialisers and may only rely on fields of this class such as plot.
        resetPlotDependentSettings();
        drawXEqualsYLine = false;
        drawXEqualsZeroLine = false;
        lineType = LineType.LINE;
        lineWidth = LineWidth.THIN;
        lineColor = Color.GRAY;
    }

    /** Sets the settings that depend on the plot's data, the axis ranges, to show all data. */
    protected void resetPlotDependentSettings() {
        horRange = getDefaultHorRange();
        verRange = getDefaultVerRange();
    }

    /** The horizontal range that shows all data: the plot's global x bounds. */
    protected AxisRange getDefaultHorRange() {
        // With no plot the range is the fixed 0 to 1 instead.
        return plot == null ? new AxisRange(0, 1) : AxisRange.createNonEmptyRange(plot.getGlobalMinX(), plot.getGlobalMaxX());
    }

    /** The vertical range that shows all data: the plot's global y bounds. */
    protected AxisRange getDefaultVerRange() {
        return plot == null ? new AxisRange(0, 1) : AxisRange.createNonEmptyRange(plot.getGlobalMinY(), plot.getGlobalMaxY());
    }

    /**
     * The id is the runtime class name, so each subclass, such as the function plot model, gets
     * its own id rather than sharing this one.
     */
    public String getId() {
        return getClass().getName();
    }

    public Plot getPlot() {
        return plot;
    }

    public Plotable getPlotable() {
        return doc;
    }

    /**
     * Resets through setToFactoryInner, which subclasses can override to reset their own fields
     * too, and then notifies listeners once for the whole reset.
     */
    public void setToFactory() {
        setToFactoryInner();
        fireModelChanged();
    }

    /** Sets the settings back to the defaults without telling the listeners. */
    protected void setToFactoryInner() {
        setDefaults();
    }

    /**
     * Final so that loading ends with one change notification, after every field, including any a
     * subclass reads in its loadModelInternal, has been set.
     */
    public final void loadModel(State state) {
        loadModelInternal(state);
        fireModelChanged();
    }

    protected void loadModelInternal(State state) {
        // Each get here passes the field's current value as its third argument; line type and
        // width below are read without one and checked by hand.
        tickType = state.get(UKEY_TICK_TYPE, Integer.class, tickType);
        tickLines = state.get(UKEY_TICK_LINES, Integer.class, tickLines);
        horAxisAtZero = state.get(UKEY_HOR_AXIS_AT_ZERO, Boolean.class, horAxisAtZero);
        verAxisAtZero = state.get(UKEY_VER_AXIS_AT_ZERO, Boolean.class, verAxisAtZero);
        showLegend = state.get(UKEY_SHOW_LEGEND, Boolean.class, showLegend);
        legendPosition = state.get(UKEY_LEGEND_POSITION, Integer.class, legendPosition);
        horRange = state.get(UKEY_HOR_RANGE, AxisRange.class, horRange);
        verRange = state.get(UKEY_VER_RANGE, AxisRange.class, verRange);
        drawXEqualsYLine = state.get(UKEY_DRAW_X_EQUALS_Y, Boolean.class, drawXEqualsYLine);
        drawXEqualsZeroLine = state.get(UKEY_DRAW_X_EQUALS_ZERO, Boolean.class, drawXEqualsZeroLine);
        // Line type and width are stored as indices into their VALUES lists, and only an index
        // from 0 to size-1 is used, so with four line types a stored 4, a -1 or a null result
        // keeps the current type.
        Integer type = state.get(UKEY_LINE_TYPE, Integer.class);
        if (type != null && type >= 0 && type < LineType.VALUES.size()) {
            lineType = LineType.VALUES.get(type);
        }
        Integer width = state.get(UKEY_LINE_WIDTH, Integer.class);
        if (width != null && width >= 0 && width < LineWidth.VALUES.size()) {
            lineWidth = LineWidth.VALUES.get(width);
        }
        lineColor = state.get(UKEY_LINE_COLOR, Color.class, lineColor);
    }

    public State saveModel() {
        State state = new State();
        state.put(UKEY_TICK_TYPE, tickType);
        state.put(UKEY_TICK_LINES, tickLines);
        state.put(UKEY_HOR_AXIS_AT_ZERO, horAxisAtZero);
        state.put(UKEY_VER_AXIS_AT_ZERO, verAxisAtZero);
        state.put(UKEY_SHOW_LEGEND, showLegend);
        state.put(UKEY_LEGEND_POSITION, legendPosition);
        state.put(UKEY_HOR_RANGE, horRange);
        state.put(UKEY_VER_RANGE, verRange);
        state.put(UKEY_DRAW_X_EQUALS_Y, drawXEqualsYLine);
        state.put(UKEY_DRAW_X_EQUALS_ZERO, drawXEqualsZeroLine);
        // asInt saves each style as its position in VALUES, so reordering those lists would change
        // what earlier saved states load as.
        state.put(UKEY_LINE_TYPE, lineType.asInt());
        state.put(UKEY_LINE_WIDTH, lineWidth.asInt());
        state.put(UKEY_LINE_COLOR, lineColor);
        return state;
    }

    /** 0: ticks point out of the plot area, 1: into it. */
    public int getTickType() {
        return tickType;
    }

    /**
     * The value is not checked here; the side panel view selects combo box entry number tickType,
     * so only 0 and 1 fit its two entries.
     */
    public void setTickType(int tickType) {
        this.tickType = tickType;
        fireModelChanged();
    }

    /** 0: no grid lines, 1: a grid line at each major tick. */
    public int getTickLines() {
        return tickLines;
    }

    public void setTickLines(int tickLines) {
        this.tickLines = tickLines;
        fireModelChanged();
    }

    public boolean isHorAxisAtZero() {
        return horAxisAtZero;
    }

    public void setHorAxisAtZero(boolean horAxisAtZero) {
        this.horAxisAtZero = horAxisAtZero;
        fireModelChanged();
    }

    public boolean isVerAxisAtZero() {
        return verAxisAtZero;
    }

    public void setVerAxisAtZero(boolean verAxisAtZero) {
        this.verAxisAtZero = verAxisAtZero;
        fireModelChanged();
    }

    public boolean isShowLegend() {
        return showLegend;
    }

    public void setShowLegend(boolean showLegend) {
        this.showLegend = showLegend;
        fireModelChanged();
    }

    /** Index of the place the legend was dragged to, -1 for the default place. */
    public int getLegendPosition() {
        return legendPosition;
    }

    public void setLegendPosition(int legendPosition) {
        this.legendPosition = legendPosition;
    }

    public AxisRange getHorRange() {
        return horRange;
    }

    /**
     * The range is stored as given; resetPlotDependentSettings is what puts back the range that
     * shows all data.
     */
    public void setHorRange(AxisRange horRange) {
        this.horRange = horRange;
        fireModelChanged();
    }

    public AxisRange getVerRange() {
        return verRange;
    }

    public void setVerRange(AxisRange verRange) {
        this.verRange = verRange;
        fireModelChanged();
    }

    public boolean isDrawXEqualsYLine() {
        return drawXEqualsYLine;
    }

    public void setDrawXEqualsYLine(boolean draw) {
        this.drawXEqualsYLine = draw;
        fireModelChanged();
    }

    public boolean isDrawXEqualsZeroLine() {
        return drawXEqualsZeroLine;
    }

    public void setDrawXEqualsZeroLine(boolean draw) {
        this.drawXEqualsZeroLine = draw;
        fireModelChanged();
    }

    /** Plots draw no y=0 line unless a subclass offers it. */
    public boolean isDrawYEqualsZeroLine() {
        return false;
    }

    public LineType getLineType() {
        return lineType;
    }

    public void setLineType(LineType lineType) {
        this.lineType = lineType;
        fireModelChanged();
    }

    public LineWidth getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(LineWidth lineWidth) {
        this.lineWidth = lineWidth;
        fireModelChanged();
    }

    public Color getLineColor() {
        return lineColor;
    }

    public void setLineColor(Color lineColor) {
        this.lineColor = lineColor;
        fireModelChanged();
    }
}
