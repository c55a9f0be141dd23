/*
 * Zooms the scroll pane by a dragged rectangle or by a click with the first mouse button, when
 * neither Alt nor Control/Command is held. A press records the start point and the x and y view
 * bounds under the pointer, then starts auto-panning. Drags draw an XOR rectangle whose start is
 * shifted by the auto-pan distance, so it stays on the content as it scrolls. A release converts
 * both corners to view positions and either zooms by a fixed factor around the centre or stretches
 * to the rectangle. Each zoom then invalidates the views and sends a synthetic mouse move.
 */
package com.zalvevio.api.clc.graphics.framework;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.clc.graphics.components.RectangleNode;
import com.zalvevio.api.clc.graphics.modes.MouseMode;

import java.awt.Color;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

/**
 * A mouse input adapter which implements zoom-rectangle
 * 
 * @note only for internal use
 */
class ClcScrollPaneZoomRectangleAdapter extends MouseInputAdapter  {
   
   private RectangleNode rectangleNode = null;
   private boolean isActive = false;
   private boolean dragged = false;
   private int startX;
   private int startY;
   private ViewBounds boundsX = null;
   private ViewBounds boundsY = null;
   final ClcCanvas canvas;
   final ClcScrollPane scrollPane;
   
   ClcScrollPaneZoomRectangleAdapter(ClcScrollPane scrollPane, ClcCanvas canvas) {
      super();
      this.scrollPane = scrollPane;
      this.canvas = canvas;
   }

   @Override
   public void mousePressed(MouseEvent event) {
      isActive = (event.getButton() == MouseEvent.BUTTON1);
      // Non-short-circuit & is used, so all three conditions are evaluated and combined into one
      // flag.
      isActive = isActive & !event.isAltDown();
      isActive = isActive & !Platform.isControlOrCommandDown(event);
      if (!isActive) {
         return;
      }
      dragged = false;
      startX = event.getX();
      startY = event.getY();
      boundsX = ClcScrollPane.boundsXOf(scrollPane, event);
      boundsY = ClcScrollPane.boundsYOf(scrollPane, event);
      scrollPane.startAutoPan(event,this, -1);
   }

   @Override
   public void mouseDragged(MouseEvent event) {
      if (!isActive) {
         return;
      }
      // A null event only reapplies the auto-pan offset to an existing rectangle, without moving
      // its end or creating one.
      if (event != null) {
         if (!dragged) {
            rectangleNode = new RectangleNode(startX, event.getX(), startY, event.getY());
            rectangleNode.setXorColor(Color.WHITE);
            scrollPane.addOverlayNode(rectangleNode);
         }
         dragged = true;
         //@todo use the correct scale factor
         scrollPane.setAutoPanDistances(event);
         rectangleNode.setEndX(event.getX());
         rectangleNode.setEndY(event.getY());
      }
      // when dragging apply autopan distances but NOT when simply scrolling 
      if (rectangleNode != null) {
         // The start moves opposite to the panned distance scaled to pixels; 20 units panned at
         // zoom factor 2 shift the start 40 pixels left.
         double scale = canvas.getZoomFactor();
         rectangleNode.setStartX(startX - scrollPane.getAutoPanMovedX()*scale);
         rectangleNode.setStartY(startY - scrollPane.getAutoPanMovedY()*scale);
      }
      scrollPane.repaint();
   }

   @Override
   public void mouseReleased(MouseEvent event) {
      if (!isActive) {
         return;
      }
      scrollPane.stopAutoPan();
      if (!dragged) {
         return;
      }
      isActive = false;
      scrollPane.removeOverlayNode(rectangleNode);
      rectangleNode = null;
      int endX = event.getX();
      int endY = event.getY();
      //@todo is the scale correct
      double scale = canvas.getZoomFactor();
      // The start is rewritten in current pixel coordinates, so the field keeps the adjusted value
      // and the deltas below compare against it.
      startX = (int)(startX - scrollPane.getAutoPanMovedX()*scale);
      startY = (int)(startY - scrollPane.getAutoPanMovedY()*scale);
      int offsetX = boundsX.scrollBar.getX();
      int offsetY = boundsY.scrollBar.getY();      
      // Pixel-to-view mapping: scroll position plus the offset from the scroll bar divided by the
      // zoom factor; position 100, pixel 250, offset 50 and scale 2 give 200.
      double a = boundsX.getPosition() + (startX-offsetX) / scale;
      double b = boundsY.getPosition() + (startY-offsetY) / scale;
      double c = boundsX.getPosition() + (endX-offsetX) / scale;
      double d = boundsY.getPosition() + (endY-offsetY) / scale;
      double minDist = 10;
      double deltaX = Math.abs(endX - this.startX);
      double deltaY = Math.abs(endY - this.startY);
      double delta = Math.max(deltaX, deltaY);
      // A drag shorter than 10 pixels on both axes is treated like a click and zooms by the fixed
      // factor around the rectangle centre.
      if (delta < minDist) {
         double factor = getFactor(event);
         scrollPane.stretch(boundsX, boundsY, (a + c) / 2, (b + d) / 2, factor, factor);
         // Remember last min limit to be able to dynamically change the min limit
         this.boundsX.lastMinLimit = boundsX.getMinLimit();
         this.boundsY.lastMinLimit = boundsY.getMinLimit();
      } else {
         // In zoom-out mode even a large rectangle only zooms out by the fixed factor around its
         // centre instead of fitting to it.
         if (ClcScrollPane.mouseModeOf(scrollPane) == MouseMode.ZOOM_OUT_MODE) {
            double factor = getFactor(event);
            scrollPane.stretch(boundsX, boundsY,(a + c) / 2,(b + d) / 2, factor, factor);   
         } else {
            scrollPane.stretchTo(boundsX, boundsY, a, b, c, d);         
         }         
      }
      scrollPane.invalidateViews();
      scrollPane.revalidate();
      scrollPane.repaint();
      // Fake a mouse event to reset the status line to avoid having a
      // stale message displayed in the status line
      scrollPane.processMouseMotionEvent(new MouseEvent(scrollPane,MouseEvent.MOUSE_MOVED,System.currentTimeMillis(),0,
         event.getX(),event.getY(),0,false));
   }

   @Override
   public void mouseClicked(MouseEvent event) {
      if (!isActive) {
         return;
      }
      // Uses the bounds recorded at the press; only a click whose press was not followed by a
      // completed drag reaches this, since such a release clears isActive.
      double x = boundsX.getPosition() + (event.getX() - boundsX.scrollBar.getX()) / canvas.getZoomFactor();
      double y = boundsY.getPosition() + (event.getY() - boundsY.scrollBar.getY()) / canvas.getZoomFactor();
      double factor = getFactor(event);
      scrollPane.stretch(boundsX, boundsY, x, y, factor, factor);
      // Remember last min limit to be able to dynamically change the min limit
      boundsX.lastMinLimit = this.boundsX.getMinLimit();
      boundsY.lastMinLimit = this.boundsY.getMinLimit();
      scrollPane.invalidateViews();
      scrollPane.revalidate();
      scrollPane.repaint();
      // Fake a mouse event to reset the status line to avoid having a
      // stale message displayed in the status line
      scrollPane.processMouseMotionEvent(new MouseEvent(scrollPane,MouseEvent.MOUSE_MOVED,System.currentTimeMillis(),0,
         event.getX(),event.getY(),0,false));
   }
   
   /**
    * Returns √2 (about 1.414) normally and 1/√2 (about 0.707) in zoom-out mode, so two steps
    * change the stretch by a factor of 2.
    */
   private double getFactor(MouseEvent event) {
      double factor = Math.sqrt(2);
      if (ClcScrollPane.mouseModeOf(scrollPane) == MouseMode.ZOOM_OUT_MODE) {
         factor = 1 / factor;
      }
      return factor;
   }
}
