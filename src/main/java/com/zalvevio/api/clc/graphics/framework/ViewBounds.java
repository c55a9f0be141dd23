package com.zalvevio.api.clc.graphics.framework;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;

/**
 * One scrollable range of a {@link ClcScrollPane} along one axis: the model limits it may show,
 * its weight when the pane's room is shared out, its scroll bar and the current position (the model
 * coordinate at the left or top edge of its views).
 */
public class ViewBounds {

    public JScrollBar scrollBar;
    ViewBoundsDragger dragger;
    double lastMinLimit;
    int num;

    private final double minLimit;
    private final double maxLimit;
    private double weight;
    private double position;
    private ClcScrollPane scrollPane;
    private int orientation;
    private boolean adjusting;

    public ViewBounds(double minLimit, double maxLimit, double weight) {
        this.minLimit = minLimit;
        this.maxLimit = maxLimit;
        this.weight = weight;
        // With an open lower limit the view starts at 0.
        this.position = Double.isInfinite(minLimit) ? 0 : minLimit;
    }

    /**
     * Attaches these bounds to a scroll pane.
     *
     * @param orientation 0 for horizontal, 1 for vertical
     * @param num the index of these bounds along the axis
     * @param previous the bounds before these along the axis, or null for the first
     */
    void init(ClcScrollPane scrollPane, int orientation, int num, ViewBounds previous) {
        this.scrollPane = scrollPane;
        this.orientation = orientation;
        this.num = num;
        scrollBar = new JScrollBar(orientation == 0 ? JScrollBar.HORIZONTAL : JScrollBar.VERTICAL);
        scrollBar.setModel(new DoubleBoundedRangeModel());
        scrollBar.addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent e) {
                // setPosition sets this flag while it updates the scroll bar, so the rounded model
                // value does not overwrite the exact position.
                if (adjusting) {
                    return;
                }
                DoubleBoundedRangeModel model = (DoubleBoundedRangeModel) scrollBar.getModel();
                // Example: min limit 10, model value 200 and zoom 2 give position 110.
                position = getMinLimit() + model.getDoubleValue() / getZoom();
                ViewBounds.this.scrollPane.repaint();
            }
        });
        // The first bounds on an axis get no dragger; each later one gets one shared with the
        // bounds before it.
        dragger = previous == null ? null : new ViewBoundsDragger(scrollPane, previous, this);
        lastMinLimit = getMinLimit();
    }

    private double getZoom() {
        return scrollPane == null ? 1 : scrollPane.getCanvas().getZoomFactor();
    }

    /** The lowest model coordinate these bounds show: the limit, or the canvas edge if that is nearer. */
    public double getMinLimit() {
        if (scrollPane == null) {
            return minLimit;
        }
        ClcCanvas canvas = scrollPane.getCanvas();
        double canvasMin = orientation == 0 ? canvas.minX : canvas.minY;
        double canvasMax = orientation == 0 ? canvas.maxX : canvas.maxY;
        // A minimum above the maximum marks an empty canvas; the limits then collapse to the own
        // minimum, or 0 if it is open.
        if (canvasMin > canvasMax) {
            return Double.isInfinite(minLimit) ? 0 : minLimit;
        }
        double result = Math.max(minLimit, canvasMin);
        // The result is kept at or below the clamped canvas maximum, so the min limit never
        // exceeds the max limit.
        return Math.min(result, Math.max(minLimit, Math.min(maxLimit, canvasMax)));
    }

    /** The highest model coordinate these bounds show: the limit, or the canvas edge if that is nearer. */
    public double getMaxLimit() {
        if (scrollPane == null) {
            return maxLimit;
        }
        ClcCanvas canvas = scrollPane.getCanvas();
        double canvasMin = orientation == 0 ? canvas.minX : canvas.minY;
        double canvasMax = orientation == 0 ? canvas.maxX : canvas.maxY;
        if (canvasMin > canvasMax) {
            return getMinLimit();
        }
        return Math.max(getMinLimit(), Math.min(maxLimit, canvasMax));
    }

    /** The size of the content of these bounds in pixels at the current zoom. */
    public double getSize() {
        return (getMaxLimit() - getMinLimit()) * getZoom();
    }

    public double getPosition() {
        return position;
    }

    /**
     * Moves the view to the given model coordinate, kept within the limits so the view never shows
     * past the content.
     */
    public void setPosition(double position) {
        double min = getMinLimit();
        // The visible length in model units: 400 pixels at zoom 2 give 200.
        double visible = scrollBar == null ? 0 : (orientation == 0 ? scrollBar.getWidth() : scrollBar.getHeight()) / getZoom();
        double max = getMaxLimit() - visible;
        // The upper clamp comes first, so when the content is smaller than the view the lower
        // limit wins; NaN also falls to it.
        if (position > max) {
            position = max;
        }
        if (position < min || Double.isNaN(position)) {
            position = min;
        }
        this.position = position;
        if (scrollBar != null) {
            adjusting = true;
            try {
                DoubleBoundedRangeModel model = (DoubleBoundedRangeModel) scrollBar.getModel();
                model.setDoubleValue((position - min) * getZoom());
            } finally {
                adjusting = false;
            }
        }
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    /** Bounds open at both ends take their full share of the room, whatever their content. */
    public boolean isRubber() {
        return Double.isInfinite(minLimit) && Double.isInfinite(maxLimit);
    }
}
