/*
 * Pans a scroll pane's view while the first mouse button is dragged: a press records the mouse
 * point and the view bounds under it and shows the move cursor, each drag shifts those bounds by
 * the mouse travel, and the release restores the default cursor. Drags and releases do nothing
 * unless a first-button press started them.
 */
package com.zalvevio.api.clc.graphics.framework;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

/**
 * A mouse input adapter which pans the view bounds under the mouse while the first button is dragged.
 *
 * @note only for internal use
 */
class ClcScrollPanePanAdapter extends MouseInputAdapter {

   private boolean isActive = false;
   private int lastX;
   private int lastY;
   private ViewBounds boundsX = null;
   private ViewBounds boundsY = null;
   final ClcCanvas canvas;
   final ClcScrollPane scrollPane;

   ClcScrollPanePanAdapter(ClcScrollPane scrollPane, ClcCanvas canvas) {
      this.scrollPane = scrollPane;
      this.canvas = canvas;
   }

   @Override
   public void mousePressed(MouseEvent event) {
      isActive = event.getButton() == MouseEvent.BUTTON1;
      if (!isActive) {
         return;
      }
      lastX = event.getX();
      lastY = event.getY();
      boundsX = ClcScrollPane.boundsXOf(scrollPane, event);
      boundsY = ClcScrollPane.boundsYOf(scrollPane, event);
      scrollPane.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
   }

   @Override
   public void mouseDragged(MouseEvent event) {
      if (!isActive || event == null) {
         return;
      }
      double zoom = canvas.getZoomFactor();
      // Pixel travel divided by the zoom gives model units, and it is subtracted so the content
      // follows the mouse: dragging 20 pixels right at zoom 2 lowers the position by 10, and
      // setPosition then clamps it to the limits.
      boundsX.setPosition(boundsX.getPosition() - (event.getX() - lastX) / zoom);
      boundsY.setPosition(boundsY.getPosition() - (event.getY() - lastY) / zoom);
      lastX = event.getX();
      lastY = event.getY();
      scrollPane.repaint();
   }

   @Override
   public void mouseReleased(MouseEvent event) {
      if (!isActive) {
         return;
      }
      isActive = false;
      scrollPane.setCursor(Cursor.getDefaultCursor());
   }
}
