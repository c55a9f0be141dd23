/*
 * Lets the user drag a rectangle with the first mouse button over the scroll pane and places a
 * picture of that area on the system clipboard. A press arms the adapter and registers a pan-mode
 * listener. The first drag adds a white XOR overlay rectangle, and later drags move its end,
 * clamped to the pane. The release paints the selected part of the pane into an image and hands it
 * to the clipboard. The fields isActive, dragged and rectangleNode carry state between these
 * calls, and deactivate resets them.
 */
package com.zalvevio.api.clc.graphics.framework;

import com.zalvevio.api.clc.graphics.components.RectangleNode;
import com.zalvevio.api.clc.graphics.modes.MouseMode;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.MouseEvent;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.event.MouseInputAdapter;

/**
 * A mouse input adapter which copies a rectangular area in
 * the scroll pane to the clipboard by dragging with the first mouse button.
 * 
 * @note only for internal use
 */
class ClcScrollPaneClipboardCopyAdapter extends MouseInputAdapter {
   
   RectangleNode rectangleNode = null;
   boolean isActive = false;
   private int startX;
   private int startY;
   private MouseMode.PanModeListener panModeListener = null;
   final ClcScrollPane scrollPane;
   boolean dragged = false;
   
   /**
    * Consruct a rectangle copy adapter for a scroll pane
    * @param scrollPane the scroll pane
    */
   ClcScrollPaneClipboardCopyAdapter(final ClcScrollPane scrollPane) {
      super();
      this.scrollPane = scrollPane;
   }

   @Override
   public void mousePressed(MouseEvent event) {
      // Drops any rectangle or listener left from an earlier press before deciding whether this
      // press starts a new selection.
      deactivate();
      isActive = (event.getButton() == MouseEvent.BUTTON1);
      if (!isActive) {
         return;
      }
      panModeListener = new MouseMode.PanModeListener() {

         @Override
         public void panModeChanged(MouseMode newMode) {
            if (isActive) {
               // Only a switch to a mode other than export graphics cancels the drag; the listener
               // itself stays registered until the next deactivate.
               if (newMode != MouseMode.EXPORT_GRAPHICS_MODE) {
                  if (dragged) {
                     scrollPane.removeOverlayNode(rectangleNode);
                     rectangleNode = null;
                     dragged = false;
                  }
                  isActive = false;
                  scrollPane.repaint();
               }
            }
         }
      };
      MouseMode.addPanModeListener(panModeListener);
      dragged = false;
      startY = event.getY();
      startX = event.getX();
   }

   @Override
   public void mouseDragged(MouseEvent event) {
      if (!isActive) {
         return;
      }
      // The overlay is created on the first drag event only, so a press and release without
      // movement never adds one.
      if (!dragged) {
         rectangleNode = new RectangleNode(startX, event.getX(), startY, event.getY());
         rectangleNode.setXorColor(java.awt.Color.WHITE);
         scrollPane.addOverlayNode(rectangleNode);
      }
      dragged = true;
      // The end point is clamped to 0..width and 0..height, so a drag to x = -20 on a
      // 300-pixel-wide pane gives an end x of 0.
      rectangleNode.setEndX(Math.max(0, Math.min(scrollPane.getWidth(), event.getX())));
      rectangleNode.setEndY(Math.max(0, Math.min(scrollPane.getHeight(), event.getY())));
      scrollPane.repaint();
   }

   @Override
   public void mouseReleased(MouseEvent event) {
      if (!isActive) {
         return;
      }
      // After a plain click, isActive stays true and the listener stays registered until the next
      // press calls deactivate.
      if (!dragged) {
         return;
      }
      deactivate();
      int endX = Math.max(0, Math.min(scrollPane.getWidth(), event.getX()));
      int endY = Math.max(0, Math.min(scrollPane.getHeight(), event.getY()));
      int w = Math.abs(endX - startX);
      int h = Math.abs(endY - startY);
      // A selection with zero width or height copies nothing; the repaint still clears the overlay
      // that deactivate removed.
      if (w == 0 || h == 0) {
         scrollPane.repaint();
         return;
      }
      final java.awt.Image image = scrollPane.createImage(w, h);
      java.awt.Graphics2D g = (java.awt.Graphics2D)image.getGraphics();
      g.setBackground(java.awt.Color.WHITE);
      g.clearRect(0, 0, w, h);
      g.clipRect(0, 0, w, h);
      // Shifting by the top-left corner makes the pane paint the selected area at the image
      // origin; start (50,40) and end (10,100) give w 40, h 60 and a shift of (-10,-40).
      g.translate(-Math.min(startX, endX), -Math.min(startY, endY));
      scrollPane.paint(g);
      g.dispose();
      // The reference lets the owner callback release the image once another owner takes the
      // clipboard, after which getTransferData returns null.
      final AtomicReference<java.awt.Image> reference = new AtomicReference<java.awt.Image>(image);
      Clipboard sc = Toolkit.getDefaultToolkit().getSystemClipboard();
      Transferable tr = new Transferable() {
         @Override
         public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, java.io.IOException {
            if (DataFlavor.imageFlavor.equals(flavor)) {
               return reference.get();
            } else {
               throw new UnsupportedFlavorException(flavor);
            }
         }

         @Override
         public DataFlavor[] getTransferDataFlavors() {
            return new DataFlavor[]{DataFlavor.imageFlavor};
         }

         @Override
         public boolean isDataFlavorSupported(DataFlavor flavor) {
            return DataFlavor.imageFlavor.equals(flavor);
         }
      };
      ClipboardOwner onwer = new ClipboardOwner() {
         @Override
         public void lostOwnership(Clipboard clipboard, Transferable contents) {
               reference.set(null);
         }
      };
      sc.setContents(tr, onwer);
      scrollPane.repaint();
         
      // Fake a mouse event to reset the status line to avoid having a
      // stale message displayed in the status line
      scrollPane.processMouseMotionEvent(new MouseEvent(scrollPane,MouseEvent.MOUSE_MOVED,System.currentTimeMillis(),0,
         event.getX(),event.getY(),0,false));
   }

   /**
    * Returns the adapter to idle by removing the overlay, unregistering the listener and clearing
    * both flags; further calls change nothing.
    */
   private void deactivate() {
      if (rectangleNode != null) {
         scrollPane.removeOverlayNode(rectangleNode);
         rectangleNode = null;
      }
      if (panModeListener != null) {
         MouseMode.removePanModeListener(panModeListener);
         panModeListener = null;
      }
      isActive = false;
      dragged = false;
   }
   
}
