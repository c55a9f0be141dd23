package com.zalvevio.api.free.editors.framework.sidepanel.event;

/** A change of a side panel model; subclasses tell what kind of change. */
public class SidePanelEvent {

    /**
     * Sent for any change that has no more specific event class.
     */
    public SidePanelEvent() {
    }
}
