/*
 * Maps mouse events into a drawing node's own coordinates for AbstractGraphicsMouseListener by
 * subtracting the node's full offset and rotating by its angle. It tests containment with the
 * node's isInside on those mapped values.
 */
package com.zalvevio.api.clc.graphics.framework;

import java.awt.event.MouseEvent;
import java.util.List;

/** A AbstractGraphicsMouseListener for AbstractDrawingNodes */
class NodeMouseListener extends AbstractGraphicsMouseListener {

  private AbstractDrawingNode node;

  public NodeMouseListener(AbstractDrawingNode node, List mouseListeners, List mouseMotionListeners, List mouseWheelListeners) {
    super(mouseListeners, mouseMotionListeners, mouseWheelListeners);
    this.node = node;
  }

  @Override
  protected ClcMouseEvent getNewEvent(MouseEvent event) {
    // The cast assumes every event arriving here is a ClcMouseEvent; any other MouseEvent throws
    // ClassCastException.
    ClcMouseEvent clcMouseEvent = (ClcMouseEvent) event;
    double dx = clcMouseEvent.getDoubleX() - node.getFullOffsetX();
    double dy = clcMouseEvent.getDoubleY() - node.getFullOffsetY();
    double cos = Math.cos(node.getAngle());
    double sin = Math.sin(node.getAngle());
    ClcMouseEvent result = new ClcMouseEvent(event, dx * cos - dy * sin, dx * sin + dy * cos);
    return result;
  }

  @Override
  protected boolean isInside(ClcMouseEvent mouseEvent) {
    return node.isInside(mouseEvent.getDoubleX(), mouseEvent.getDoubleY());
  }

}
