/*
 * Lays out a ClcScrollPane as a grid of canvas views, with one column per horizontal ViewBounds
 * and one row per vertical ViewBounds, plus a scroll bar under each column and beside each row.
 * layoutContainer removes the border insets and decides which scroll bar strips need space. It
 * then passes the remaining width and height to getSizes and places views and bars from the
 * resulting arrays. Add and remove calls are ignored, and both reported sizes are a fixed 80 by
 * 80.
 */
package com.zalvevio.api.clc.graphics.framework;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.border.Border;

/** The layout manager used for a scroll pane */
public class ClcScrollPaneLayout implements LayoutManager {

  public void removeLayoutComponent(Component comp) {
  }

  public void addLayoutComponent(String name, Component comp) {
  }

  public Dimension minimumLayoutSize(Container parent) {
    return new Dimension(80, 80);
  }

  public Dimension preferredLayoutSize(Container parent) {
    return new Dimension(80, 80);
  }

  public void layoutContainer(Container parent) {
    ClcScrollPane scrollPane = (ClcScrollPane) parent;
    List<ClcCanvasView> views = scrollPane.getViews();
    List<ViewBounds> horizontalBounds = scrollPane.getHorizontalViewBounds();
    List<ViewBounds> verticalBounds = scrollPane.getVerticalViewBounds();
    double zoom = scrollPane.getCanvas().getZoomFactor();

    // Bar thickness is read from the first bar of each direction and used for all of them, so both
    // lists must hold at least one entry.
    int scrollBarAltitude = horizontalBounds.get(0).scrollBar.getPreferredSize().height;
    int scrollBarWidth = verticalBounds.get(0).scrollBar.getPreferredSize().width;

    // Add border:
    int availableHeight = parent.getHeight();
    int availableWidth = parent.getWidth();
    int border_left = 0;
    int border_top = 0;
    Border border = ((JComponent) parent).getBorder();
    if (border != null) {
      Insets insets = border.getBorderInsets(parent);
      availableHeight -= (insets.top + insets.bottom);
      availableWidth -= (insets.left + insets.right);
      border_left = insets.left;
      border_top = insets.top;
    }

    // A reserved strip is always shown; otherwise a strip is needed only when isRoom finds that
    // the summed content sizes exceed the space.
    boolean showHorizontal = scrollPane.isReserveSpaceForHorizontalScrollBars();
    if (!showHorizontal) {
      showHorizontal = isRoom(horizontalBounds, availableWidth);
      showHorizontal = !showHorizontal;
    }
    boolean showVertical = scrollPane.isReserveSpaceForVerticalScrollBars();
    if (!showVertical) {
      showVertical = isRoom(verticalBounds, availableHeight);
      showVertical = !showVertical;
    }

    // One scroll bar takes space from the other direction, which may then need a scroll bar too
    if (!showHorizontal && showVertical) {
      // Example: the pane is 500 wide and the columns sum to 490; a 15-wide vertical bar leaves
      // 475, so a horizontal bar is now needed as well.
      showHorizontal = !isRoom(horizontalBounds, availableWidth - scrollBarWidth);
    }
    if (showHorizontal && !showVertical) {
      showVertical = !isRoom(verticalBounds, availableHeight - scrollBarAltitude);
    }

    if (showHorizontal) {
      availableHeight -= scrollBarAltitude;
    }
    if (showVertical) {
      availableWidth -= scrollBarWidth;
    }

    int widths[] = getSizes(horizontalBounds, availableWidth);
    int heights[] = getSizes(verticalBounds, availableHeight);

    placeViews(views, border_left, border_top, widths, heights);
    // Horizontal bars run along the bottom edge, starting at the left inset; vertical bars advance
    // from the top inset and sit at the right edge, and placeScrollbars swaps the axes for them.
    placeScrollbars(horizontalBounds, border_left, widths, border_top + availableHeight, zoom, scrollPane);
    placeScrollbars(verticalBounds, border_top, heights, border_left + availableWidth, zoom, scrollPane);
  }

  /**
   * True when the content sizes together fit in the given space; an empty list always fits.
   */
  private boolean isRoom(List<ViewBounds> bounds, int size) {
    int sum = 0;
    for (ViewBounds bound : bounds) {
      sum += bound.getSize();
    }
    return sum <= size;
  }

  private void placeViews(List<ClcCanvasView> views, int x, int y, int widths[], int heights[]) {
    Iterator<ClcCanvasView> ite = views.iterator();
    // Views are taken in row-major order, with Y and X advancing by the previous row height and
    // column width, so views needs at least rows times columns entries.
    for (int i = 0, Y = y; i < heights.length; i++, Y += heights[i - 1]) {
      for (int j = 0, X = x; j < widths.length; j++, X += widths[j - 1]) {
        Component view = ite.next();
        view.setBounds(X, Y, widths[j], heights[i]);
      }
    }
  }

  private void placeScrollbars(List<ViewBounds> bounds, int x, int sizes[], int y, double zoom, ClcScrollPane scrollPane) {
    Iterator<ViewBounds> ite = bounds.iterator();
    for (int i = 0; i < sizes.length; i++) {
      ViewBounds vb = ite.next();
      // The position is read before the model is reset with value 0 and written back afterwards,
      // so the scroll offset survives each layout.
      double pos = vb.getPosition();

      JScrollBar sb = vb.scrollBar;
      double contentSize = vb.getSize();
      sb.setVisible(contentSize > sizes[i]);
      double extent = Math.min(contentSize, (double) sizes[i]);
      DoubleBoundedRangeModel model = (DoubleBoundedRangeModel) sb.getModel();
      model.setDoubleRangeProperties(0, extent, contentSize, false);
      sb.setUnitIncrement(model.toInt(scrollPane.getStepAmount() * zoom));
      // A block step is the visible extent minus one unit step, so paging keeps one step of the
      // previous view in sight.
      sb.setBlockIncrement(model.toInt(extent - scrollPane.getStepAmount() * zoom));
      vb.setPosition(pos);
      if (sb.getOrientation() == JScrollBar.VERTICAL) {
        sb.setBounds(y, x, sb.getPreferredSize().width, sizes[i]);
      } else {
        sb.setBounds(x, y, sizes[i], sb.getPreferredSize().height);
      }
      if (vb.dragger != null) {
        vb.dragger.setBounds();
      }
      x += sizes[i];
    }

    // Dragger visibility is set in a second pass, once every bar in the list has its bounds and
    // visibility.
    for (ViewBounds vb: bounds) {
      if (vb.dragger != null) {
        vb.dragger.setVisibility();
      }
    }
  }

  private int[] getSizes(List<ViewBounds> bounds, int totalSize) {
    // Sort the bounds: Rubber bands come first, then non-rubber bands. Within each group the bounds are
    // sorted by increasing size, and equal sizes are kept in insert order.
    List<ViewBounds> orderedBounds = new ArrayList<ViewBounds>(bounds);
    Collections.sort(orderedBounds, new Comparator<ViewBounds>() {
      @Override
      public int compare(ViewBounds vb1, ViewBounds vb2) {
        if (vb1.isRubber()) {
          if (!vb2.isRubber()) {
            return -1;
          }
        } else if (vb2.isRubber()) {
          return 1;
        }
        int l = Double.compare(vb1.getSize(), vb2.getSize());
        if (l != 0) {
          return l;
        }
        return vb1.num - vb2.num;
      }
    });

    // Each bound takes its weight share of the space still unassigned, and non-rubber bounds are
    // capped at their content size, rounded up. Whatever remains goes to the last index. Example
    // with weights 1 and 1, contents 30 and 200, total 100: the first gets 50, capped to 30, and
    // the second gets all of the remaining 70.
    double weightSum = 0;
    for (ViewBounds b : orderedBounds) {
      weightSum += b.getWeight();
    }

    int sizes[] = new int[bounds.size()];
    for (ViewBounds b : orderedBounds) {
      int size = (int) Math.round(b.getWeight() / weightSum * (double) totalSize);
      double max = b.isRubber() ? size : b.getSize();
      if (size > max) {
        // Truncated, may need to round up:
        size = (int) Math.ceil(max);
      }
      // Results are stored by num, so each num must be that bound's index in the list.
      sizes[b.num] = size;
      totalSize -= size;
      weightSum -= b.getWeight();
    }
    sizes[bounds.size() - 1] += totalSize;
    return sizes;
  }
}
