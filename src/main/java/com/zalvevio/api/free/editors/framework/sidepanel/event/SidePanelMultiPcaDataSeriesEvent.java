package com.zalvevio.api.free.editors.framework.sidepanel.event;

/** A change of a data series of a PCA plot: dot type, dot colour or whether names are shown. */
public class SidePanelMultiPcaDataSeriesEvent extends SidePanelMultiDataSeriesEvent {

    private final boolean nameChanged;

    public SidePanelMultiPcaDataSeriesEvent(boolean dotTypeChanged, boolean dotColorChanged, boolean nameChanged) {
        super(dotTypeChanged, dotColorChanged);
        // Adds the name flag; the dot type and dot colour flags keep their meaning from the parent
        // event.
        this.nameChanged = nameChanged;
    }

    public boolean hasNameChanged() {
        return nameChanged;
    }
}
