/*
 * Side panel event subtype with no state beyond SidePanelEvent.
 */
package com.zalvevio.plugins.editors.graphics.gel;

import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;

public class GelLaneChangedEvent extends SidePanelEvent {

  public GelLaneChangedEvent() {
  }

}
