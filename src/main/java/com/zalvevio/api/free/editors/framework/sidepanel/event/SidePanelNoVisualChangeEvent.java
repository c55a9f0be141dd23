package com.zalvevio.api.free.editors.framework.sidepanel.event;

/** A change of a side panel model that does not change what the view draws. */
public class SidePanelNoVisualChangeEvent extends SidePanelEvent {

    /**
     * Views may skip redrawing on events of this class and its subclasses.
     */
    public SidePanelNoVisualChangeEvent() {
    }
}
