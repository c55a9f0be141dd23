package com.zalvevio.api.clc.graphics.framework;

import java.util.ArrayList;
import java.util.List;

/**
 * The top node of a drawing tree, placed directly on a {@link ClcCanvas}. It knows the extent of its
 * tree in canvas coordinates and is what the scroll pane stretches when the user zooms.
 */
public abstract class RootDrawingNode extends AbstractDrawingNode {

    private ClcCanvas canvas;
    private double minX, maxX, minY, maxY;
    private final List<SizeChangeListener> sizeListeners = new ArrayList<SizeChangeListener>();
    private final List<RootDrawingNode> stretchFriends = new ArrayList<RootDrawingNode>();
    /**
     * Zero and infinity as defaults mean no limit on scale or ratio until one is set.
     */
    private double minScaleRatio = 0;
    private double maxScaleRatio = Double.POSITIVE_INFINITY;
    private boolean stretchable = true;
    private double minScaleX = 0, maxScaleX = Double.POSITIVE_INFINITY;
    private double minScaleY = 0, maxScaleY = Double.POSITIVE_INFINITY;
    /**
     * Guards sizeChanged against reentry while setSize runs; a nested call returns at once.
     */
    private boolean inSetSize;

    /** A root draws nothing itself by default; its children do the drawing. */
    @Override
    protected DrawingResult internalDraw(java.awt.Graphics2D g, boolean printing, DrawingLayer layer, double left, double right, double top, double bottom) {
        return DrawingResult.NORMAL;
    }

    /** Whether the point, in this node's coordinates, lies on this node. */
    @Override
    public boolean isInside(double x, double y) {
        return true;
    }

    public ClcCanvas getCanvas() {
        return canvas;
    }

    void setCanvas(ClcCanvas canvas) {
        this.canvas = canvas;
        // Without a canvas the extent is not recomputed.
        if (canvas != null) {
            sizeChanged();
        }
    }

    /**
     * Duplicates are kept, so a listener added twice is told twice.
     */
    public void addSizeLister(SizeChangeListener listener) {
        sizeListeners.add(listener);
    }

    public void removeSizeLister(SizeChangeListener listener) {
        sizeListeners.remove(listener);
    }

    /** Computes the extent of the tree and stores it with {@link #setSize(double, double, double, double)}. */
    protected void setSize() {
    }

    /** Stores the extent of the tree in canvas coordinates and tells the listeners if it changed. */
    protected void setSize(double minX, double maxX, double minY, double maxY) {
        // An unchanged extent fires nothing; the comparison is exact on the doubles.
        if (this.minX == minX && this.maxX == maxX && this.minY == minY && this.maxY == maxY) {
            return;
        }
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
        // Iterating a copy lets listeners add or remove listeners while being told.
        for (SizeChangeListener listener : new ArrayList<SizeChangeListener>(sizeListeners)) {
            listener.sizeChanged();
        }
    }

    @Override
    protected void sizeChanged() {
        if (inSetSize) {
            return;
        }
        inSetSize = true;
        try {
            setSize();
        } finally {
            inSetSize = false;
        }
    }

    public double getMinX() {
        return minX;
    }

    public double getMaxX() {
        return maxX;
    }

    public double getMinY() {
        return minY;
    }

    public double getMaxY() {
        return maxY;
    }

    @Override
    public void setScale(double scaleX, double scaleY) {
        super.setScale(scaleX, scaleY);
        // A new scale can change the extent, so it is recomputed after every scale change.
        sizeChanged();
    }

    /** Whether the scroll pane may stretch this node when the user zooms. */
    public boolean acceptsStretching() {
        return stretchable;
    }

    public void setAcceptsStretching(boolean stretchable) {
        this.stretchable = stretchable;
    }

    /** The lowest allowed ratio of the horizontal to the vertical scale. */
    public void setMinScaleRatio(double ratio) {
        this.minScaleRatio = ratio;
    }

    /** The highest allowed ratio of the horizontal to the vertical scale. */
    public void setMaxScaleRatio(double ratio) {
        this.maxScaleRatio = ratio;
    }

    public void setMinScaleX(double minScaleX) {
        this.minScaleX = minScaleX;
    }

    public void setMaxScaleX(double maxScaleX) {
        this.maxScaleX = maxScaleX;
    }

    public void setMinScaleY(double minScaleY) {
        this.minScaleY = minScaleY;
    }

    public void setMaxScaleY(double maxScaleY) {
        this.maxScaleY = maxScaleY;
    }

    /**
     * Returns the factor that keeps scale times factor within [min, max]: scale 2, factor 3 and
     * max 4 give 2.
     */
    private static double limit(double scale, double factor, double min, double max) {
        if (scale * factor > max) {
            return max / scale;
        }
        if (scale * factor < min) {
            return min / scale;
        }
        return factor;
    }

    /**
     * Adjusts a requested horizontal stretch so the scale stays within its limits and the ratio of
     * the horizontal to the vertical scale stays within its limits.
     */
    public double adjustFactorX(double factorX, double factorY) {
        factorX = limit(scaleX, factorX, minScaleX, maxScaleX);
        factorY = limit(scaleY, factorY, minScaleY, maxScaleY);
        // The ratio check runs after the scale limits and overrides them, so the returned X factor
        // can fall outside minScaleX to maxScaleX.
        double ratio = (scaleX * factorX) / (scaleY * factorY);
        if (ratio < minScaleRatio) {
            // Example: scales 1 and 1, factors 1 and 1, and a minimum ratio of 2 give factorX 2,
            // for a ratio of exactly 2.
            return minScaleRatio * scaleY * factorY / scaleX;
        }
        if (ratio > maxScaleRatio) {
            return maxScaleRatio * scaleY * factorY / scaleX;
        }
        return factorX;
    }

    /** Adjusts a requested vertical stretch so the scale stays within its limits. */
    public double adjustFactorY(double factorX, double factorY) {
        // The vertical factor ignores the ratio; only the horizontal factor is bent to meet it.
        return limit(scaleY, factorY, minScaleY, maxScaleY);
    }

    /** Nodes that are stretched together with this one. */
    public void addStretchFriend(RootDrawingNode friend) {
        // A node is never its own friend and is listed at most once.
        if (friend != this && !stretchFriends.contains(friend)) {
            stretchFriends.add(friend);
        }
    }

    public void removeStretchFriend(RootDrawingNode friend) {
        stretchFriends.remove(friend);
    }

    /** Stretches this node and its friends by the given factors. */
    public void stretchWithFriends(double factorX, double factorY) {
        stretch(factorX, factorY);
        // Friends get the same unadjusted factors and are stretched without their own friends.
        for (RootDrawingNode friend : new ArrayList<RootDrawingNode>(stretchFriends)) {
            friend.stretch(factorX, factorY);
        }
    }

    /** Multiplies the scale of this node by the given factors. */
    public void stretch(double factorX, double factorY) {
        setScale(scaleX * factorX, scaleY * factorY);
    }

    public void stretchStart(ViewBounds horizontalBounds, ViewBounds verticalBounds, double centerX, double centerY, double factorX, double factorY) {
        stretchStart(horizontalBounds, verticalBounds, centerX, centerY, factorX, factorY, true);
    }

    /**
     * Called before a stretch around the given point in canvas coordinates.
     *
     * @param stretching whether the scale is changed by a stretch in the view
     */
    public void stretchStart(ViewBounds horizontalBounds, ViewBounds verticalBounds, double centerX, double centerY, double factorX, double factorY, boolean stretching) {
    }

    /** Called after a stretch: moves the view so the point stretched around stays where it was. */
    public void stretchEnd(ViewBounds horizontalBounds, ViewBounds verticalBounds, double centerX, double centerY, double factorX, double factorY) {
        // Example: centre 100, position 80 and factor 2 give 180, so the centre, now at 200, is
        // again 20 from the edge; setPosition may clamp this.
        horizontalBounds.setPosition(centerX * factorX - (centerX - horizontalBounds.getPosition()));
        verticalBounds.setPosition(centerY * factorY - (centerY - verticalBounds.getPosition()));
    }

    @Override
    void dumpBounds() {
        System.out.println(minX + " " + maxX + " " + minY + " " + maxY);
        super.dumpBounds();
    }
}
