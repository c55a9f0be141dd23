/*
 * Adapts AbstractGraphicsDropTargetListener to one drawing node, with the sub-node and listener
 * lists passed to the superclass. Drag and drop coordinates are mapped into the node's own frame
 * by subtracting its full offset and rotating by its angle. The inside tests then give those
 * mapped values to the node's isInside.
 */
package com.zalvevio.api.clc.graphics.framework;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetListener;
import java.util.List;

/** A AbstractGraphicsDropTargetListener for AbstractDrawingNodes */
public class NodeDropTargetListener extends AbstractGraphicsDropTargetListener {

  private final AbstractDrawingNode node;

  public NodeDropTargetListener(AbstractDrawingNode node, List<? extends AbstractDrawingNode> subNodes, List<DropTargetListener> dropTargetListeners) {
    super(subNodes, dropTargetListeners);
    this.node = node;
  }

  @Override
  protected ClcDropTargetDragEvent getClcDropTargetDragEvent(DropTargetDragEvent dtde) {
    // The cast assumes every incoming drag event is a ClcDropTargetDragEvent; any other type
    // throws ClassCastException.
    ClcDropTargetDragEvent e = (ClcDropTargetDragEvent) dtde;
    // Example: with angle 0, an event at (110, 60) and full offset (100, 50) gives (10, 10); with
    // angle π/2, a difference of (10, 0) becomes (0, 10).
    double dx = e.getDoubleX() - node.getFullOffsetX();
    double dy = e.getDoubleY() - node.getFullOffsetY();
    double cos = Math.cos(node.getAngle());
    double sin = Math.sin(node.getAngle());
    return new ClcDropTargetDragEvent(e, dx * cos - dy * sin, dx * sin + dy * cos);
  }

  @Override
  protected ClcDropTargetDropEvent getClcDropTargetDropEvent(DropTargetDropEvent dtde) {
    // The same translate-then-rotate mapping as for drag events, applied to a drop event.
    ClcDropTargetDropEvent e = (ClcDropTargetDropEvent) dtde;
    double dx = e.getDoubleX() - node.getFullOffsetX();
    double dy = e.getDoubleY() - node.getFullOffsetY();
    double cos = Math.cos(node.getAngle());
    double sin = Math.sin(node.getAngle());
    return new ClcDropTargetDropEvent(e, dx * cos - dy * sin, dx * sin + dy * cos);
  }

  @Override
  protected boolean isInside(ClcDropTargetDragEvent dtde) {
    // The event passed here is already in the node's own frame (mapped by getClcDropTargetDragEvent),
    // so node.isInside is given its coordinates unchanged.
    return node.isInside(dtde.getDoubleX(), dtde.getDoubleY());
  }

  @Override
  protected boolean isInside(ClcDropTargetDropEvent dtde) {
    // Like the drag case, this receives coordinates already in the node's frame.
    return node.isInside(dtde.getDoubleX(), dtde.getDoubleY());
  }
}
