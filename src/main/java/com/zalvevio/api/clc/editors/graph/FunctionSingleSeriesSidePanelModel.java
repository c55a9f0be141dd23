/*
 * Extends the per-series settings with the line drawn through a function series, namely its
 * colour, width and type, stored next to the inherited settings in the same State. Defaults give
 * each series its own colour by index, a medium solid line and no dot markers, both at
 * construction and on factory reset. Each line setter records which key changed before notifying
 * listeners.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.base.tools.ColorTools;
import com.zalvevio.api.base.util.State;

import java.awt.Color;

/**
 * The settings of one series of a function plot: besides its dots, the colour, width and type of
 * the line (or column) drawn through its points. Series get different line colours by index.
 */
public class FunctionSingleSeriesSidePanelModel extends DefaultSingleSeriesSidePanelModel {

    protected static final String UKEY_LINE_COLOR = "lineColor";
    protected static final String UKEY_LINE_WIDTH = "lineWidth";
    protected static final String UKEY_LINE_TYPE = "lineType";

    private Color lineColor;
    private LineWidth lineWidth = LineWidth.MEDIUM;
    private LineType lineType = LineType.LINE;

    public FunctionSingleSeriesSidePanelModel(int index) {
        super(index);
        setLineDefaults();
        dotType = DotType.NONE;
    }

    private void setLineDefaults() {
        // Asks for at least index + 1 colours and takes the one at index, so series 2 gets the
        // third colour; a negative index, or an array shorter than needed, falls back to blue.
        Color[] colors = ColorTools.getDifferentColorArray(Math.max(index + 1, 1));
        lineColor = index >= 0 && index < colors.length ? colors[index] : Color.BLUE;
        lineWidth = LineWidth.MEDIUM;
        lineType = LineType.LINE;
    }

    protected void setToFactoryInternal() {
        super.setToFactoryInternal();
        // Set after the super call so that NONE replaces whatever the inherited reset chose,
        // keeping function series as lines without markers by default.
        dotType = DotType.NONE;
        setLineDefaults();
    }

    protected void loadModelInternal(State state) {
        super.loadModelInternal(state);
        lineColor = state.get(UKEY_LINE_COLOR, Color.class, lineColor);
        // As in the plot model, width and type are saved as VALUES indices, and an index outside 0
        // to size-1 or a null result leaves the current value.
        Integer width = state.get(UKEY_LINE_WIDTH, Integer.class);
        if (width != null && width >= 0 && width < LineWidth.VALUES.size()) {
            lineWidth = LineWidth.VALUES.get(width);
        }
        Integer type = state.get(UKEY_LINE_TYPE, Integer.class);
        if (type != null && type >= 0 && type < LineType.VALUES.size()) {
            lineType = LineType.VALUES.get(type);
        }
    }

    public State saveModel() {
        State state = super.saveModel();
        state.put(UKEY_LINE_COLOR, lineColor);
        state.put(UKEY_LINE_WIDTH, lineWidth.asInt());
        state.put(UKEY_LINE_TYPE, lineType.asInt());
        return state;
    }

    public Color getLineColor() {
        return lineColor;
    }

    public void setLineColor(Color lineColor) {
        this.lineColor = lineColor;
        // changedProperty is set before fireModelChanged so that listeners running inside it can
        // see which setting changed.
        changedProperty = UKEY_LINE_COLOR;
        fireModelChanged();
    }

    public LineWidth getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(LineWidth lineWidth) {
        this.lineWidth = lineWidth;
        changedProperty = UKEY_LINE_WIDTH;
        fireModelChanged();
    }

    public LineType getLineType() {
        return lineType;
    }

    public void setLineType(LineType lineType) {
        this.lineType = lineType;
        changedProperty = UKEY_LINE_TYPE;
        fireModelChanged();
    }
}
