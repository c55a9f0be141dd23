package com.zalvevio.api.free.editors.framework.sidepanel.event;

/** The side panel was expanded or collapsed; nothing in the view changes. */
public class SidePanelExpandedEvent extends SidePanelNoVisualChangeEvent {

    /**
     * Sent by setExpanded only when the state actually changes.
     */
    public SidePanelExpandedEvent() {
    }
}
