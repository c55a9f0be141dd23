package com.zalvevio.api.free.editors.framework.sidepanel.event;

/** A change of the dot type or dot colour of a data series of a plot. */
public class SidePanelMultiDataSeriesEvent extends SidePanelEvent {

    private final boolean dotTypeChanged;
    private final boolean dotColorChanged;

    /**
     * Both flags may be true in one event, so a listener should check each of them.
     */
    public SidePanelMultiDataSeriesEvent(boolean dotTypeChanged, boolean dotColorChanged) {
        this.dotTypeChanged = dotTypeChanged;
        this.dotColorChanged = dotColorChanged;
    }

    public boolean hasDotTypeChanged() {
        return dotTypeChanged;
    }

    public boolean hasDotColorChanged() {
        return dotColorChanged;
    }
}
