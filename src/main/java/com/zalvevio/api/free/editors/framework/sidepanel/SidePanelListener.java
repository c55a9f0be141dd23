package com.zalvevio.api.free.editors.framework.sidepanel;

import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;

/** Notified when a side panel model changes. */
public interface SidePanelListener {
    /**
     * The model is the source, and the class of the event tells the kind of change.
     */
    void modelChanged(SidePanelModel model, SidePanelEvent event);
}
