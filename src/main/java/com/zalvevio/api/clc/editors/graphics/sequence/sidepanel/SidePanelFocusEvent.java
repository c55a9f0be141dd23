package com.zalvevio.api.clc.editors.graphics.sequence.sidepanel;

import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelNoVisualChangeEvent;

/** Asks the side panel to take the keyboard focus. */
public class SidePanelFocusEvent extends SidePanelNoVisualChangeEvent {
}
