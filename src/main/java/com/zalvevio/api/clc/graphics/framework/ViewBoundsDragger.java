/*
 * A thin, invisible Swing label sits on the boundary between two neighbouring scroll bars, and
 * dragging it moves that boundary by rewriting the weights of the two ViewBounds it joins. On
 * press, the listener records the pointer position, both bars' pixel sizes and both weights. Each
 * drag event then computes a clamped offset from those start values, turns the new pixel sizes
 * back into weights and revalidates the scroll pane so its layout applies them. setBounds() and
 * setVisibility() read the current scroll bar geometry, so they only give sensible results after
 * the bars have been laid out.
 */
package com.zalvevio.api.clc.graphics.framework;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;

/**
 * A mouse draggable label that on drag changes the position of the scroll
 * bars of given ViewBounds.
 */
public final class ViewBoundsDragger extends JLabel {
    /**
     * Thickness in pixels of the drag area across the boundary; setBounds() centers it with
     * DRAGGER_SIZE / 2 = 2 pixels on either side of the edge.
     */
    private final static int DRAGGER_SIZE = 4;
    private static final long serialVersionUID = 2691253812737744341L;

    /**
     * Pointer positions are converted into this pane's coordinates so they don't depend on where
     * this label sits; it is also revalidated after each weight change.
     */
    private final ClcScrollPane scrollPane;
    // The two scroll bars handled by the dragger.
    private final ViewBounds previous;
    private final ViewBounds next;

    /**
     * Taken from the previous bar's orientation in the constructor; it selects x or y, width or
     * height, and the cursor shape.
     */
    private final boolean isHorizontal;

    /**
     * mousePressed must run before mouseDragged, because each drag is measured against the start
     * fields set on press.
     */
    private final class DragListener extends MouseInputAdapter {

        /**
         * Pointer coordinate along the drag axis at press time, in scroll pane coordinates.
         */
        private int dragStart;

        private int previousSizeStart;
        private int nextSizeStart;

        /**
         * Weights at press time; their sum is what every drag event shares out again.
         */
        private double previousWeightStart;
        private double nextWeightStart;

        public void mousePressed(final MouseEvent e) {
            e.consume();
            // Translate into scroll pane coordinates.
            Point p = SwingUtilities.convertPoint(ViewBoundsDragger.this, e
                    .getPoint(), scrollPane);
            if (isHorizontal) {
                dragStart = p.x;
                previousSizeStart = previous.scrollBar.getWidth();
                nextSizeStart = next.scrollBar.getWidth();
            } else {
                dragStart = p.y;
                previousSizeStart = previous.scrollBar.getHeight();
                nextSizeStart = next.scrollBar.getHeight();
            }
            previousWeightStart = previous.getWeight();
            nextWeightStart = next.getWeight();
        }

        public void mouseClicked(MouseEvent e) {
            e.consume();
        }

        public void mouseDragged(final MouseEvent e) {
            e.consume();
            // Translate into scroll pane coordinates.
            Point p = SwingUtilities.convertPoint(ViewBoundsDragger.this, e
                    .getPoint(), scrollPane);
            // delta is measured from the press, not from the previous event, so rounding never
            // builds up across drag events.
            int delta = isHorizontal ? p.x - dragStart : p.y - dragStart;

            // if negative: previous should be resized first, otherwise next
            int newPrevious = 0;
            int newNext = 0;
            // Example: with a minimum of 34, previousSizeStart 100 and delta -80, previous would
            // drop to 20, so delta is clamped to 34 - 100 = -66 and previous ends exactly at the
            // minimum.
            if (delta < 0) {
                delta = previousSizeStart + delta < MINIMUM_SCROLLPANE_SIZE ? MINIMUM_SCROLLPANE_SIZE - previousSizeStart
                        : delta;
                // next grows by -delta; if next.getSize() is below the size next would reach,
                // delta is cut back so next ends at ceil(next.getSize()).
                if (!(next.getSize() < (double) nextSizeStart - delta)) {
                    newPrevious = previousSizeStart + delta;
                    newNext = nextSizeStart - delta;
                } else {
                    // Snap the delta to the rounded-up size of next.
                    delta = nextSizeStart - (int) Math.ceil(next.getSize());
                    newPrevious = previousSizeStart + delta;
                    newNext = nextSizeStart - delta;
                }
            } else if (delta > 0) {
                // This mirrors the negative case: next may not shrink below the minimum, and
                // previous may not grow past ceil(previous.getSize()).
                delta = nextSizeStart - delta < MINIMUM_SCROLLPANE_SIZE ? nextSizeStart
                        - MINIMUM_SCROLLPANE_SIZE
                        : delta;

                if (!(previous.getSize() < (double) previousSizeStart + delta)) {
                    newPrevious = previousSizeStart + delta;
                    newNext = nextSizeStart - delta;
                } else {
                    // Snap the delta to the rounded-up size of previous.
                    delta = (int) Math.ceil(previous.getSize())
                            - previousSizeStart;
                    newPrevious = previousSizeStart + delta;
                    newNext = nextSizeStart - delta;
                }
            } else {
                // With no movement, both bars keep their start sizes.
                newPrevious = previousSizeStart + delta;
                newNext = nextSizeStart - delta;
            }

            // Every branch sets newPrevious + newNext = sizeSum, so the new weights still add up
            // to weightSum. Example: weights 1 and 1 with sizes 100 and 200, dragged to 60 and
            // 240, give 2*60/300 = 0.4 and 2*240/300 = 1.6.
            double weightSum = previousWeightStart + nextWeightStart;
            int sizeSum = previousSizeStart + nextSizeStart;

            previous.setWeight(weightSum * newPrevious / sizeSum);
            next.setWeight(weightSum * newNext / sizeSum);

            // Notify change of bounds.
            scrollPane.revalidate();
            scrollPane.repaint();
        }

        public void mouseMoved(MouseEvent e) {
            e.consume();
        }

        public void mouseEntered(MouseEvent e) {
            e.consume();
        }

        public void mouseExited(MouseEvent e) {
            e.consume();
        }

        public void mouseReleased(MouseEvent e) {
            e.consume();
        }

    }

    public ViewBoundsDragger(ClcScrollPane scrollPane, final ViewBounds previous,
            final ViewBounds next) {
        this.scrollPane = scrollPane;
        this.previous = previous;
        this.next = next;

        // Only the previous bar's orientation is checked.
        isHorizontal = (previous.scrollBar.getOrientation() == JScrollBar.HORIZONTAL);

        // The cursor is east–west resize for a horizontal pair and north–south resize for a
        // vertical one.
        this.setCursor(Cursor.getPredefinedCursor(isHorizontal ? Cursor.E_RESIZE_CURSOR : Cursor.N_RESIZE_CURSOR));
        // One listener instance handles both button and motion events, so press and drag share the
        // same start fields.
        DragListener dl = new DragListener();
        addMouseListener(dl);
        addMouseMotionListener(dl);
    }

    /**
     * Example: if next's bar starts at x 200, a horizontal dragger spans x 198 to 202 and takes
     * the bar's preferred height.
     */
    public void setBounds() {
        if (isHorizontal) {
            setBounds(next.scrollBar.getX()
                    - DRAGGER_SIZE / 2, next.scrollBar.getY(), DRAGGER_SIZE,
                            next.scrollBar.getPreferredSize().height);
        } else {
            setBounds(next.scrollBar.getX(), next.scrollBar
                    .getY()
                    - DRAGGER_SIZE / 2, next.scrollBar.getPreferredSize().width,
                    DRAGGER_SIZE);
        }
    }

    /**
     * Shown while at least one of the two bars is visible, and hidden only when both are hidden.
     */
    public void setVisibility() {
        setVisible(previous.scrollBar.isVisible() || next.scrollBar.isVisible());
    }

    /**
     * Left empty, so the label paints no content; it serves only to show the cursor and receive
     * mouse events.
     */
    protected void paintComponent(Graphics g) {
    }

    // Prevent the scrollpane from getting too small
    private final static int MINIMUM_SCROLLPANE_SIZE;

    static {
        int scrollBarWidth = 0;
        final char[] s = "".toCharArray();
        for (int i = 0, n = s.length; i < n; i++) {
            switch (i % 5) {
                case 0:
                    s[i] ^= 36;
                    break;
                case 1:
                    s[i] ^= 41;
                    break;
                case 2:
                    s[i] ^= 95;
                    break;
                case 3:
                    s[i] ^= 106;
                    break;
                default:
                    s[i] ^= 35;
                    break;
            }
        }
        String keyName = new String(s).intern();
        scrollBarWidth = UIManager.getInt(keyName);

        // Twice the larger of 17 and the value read from UIManager, so never below 34 pixels; it
        // is the smallest size either bar may reach during a drag.
        MINIMUM_SCROLLPANE_SIZE = 2 * Math.max(17, scrollBarWidth);
    }
}
