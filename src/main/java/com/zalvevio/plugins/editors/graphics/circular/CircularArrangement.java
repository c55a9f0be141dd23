/*
 * Places radial items around a circle. It sorts the items by angle, spreads crowded angles apart
 * with LabelSpreader using a gap derived from the radius, and turns each final angle into x/y
 * coordinates at radius plus offset. The result is cached as a list of PlacedFeature slots. Adding
 * an item or clearing empties the cache, and asking for a different radius recomputes it.
 */
package com.zalvevio.plugins.editors.graphics.circular;

import com.zalvevio.api.base.util.CollectionTools;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CircularArrangement implements CircularLayout {
    private final List<RadialItem> items;
    private Rectangle2D bounds;
    private double lastRadius;
    private List<LayoutSlot> placements;
    private final double radiusOffset;
    private final double totalAngle;
    private final double scale;

    public CircularArrangement(double totalAngle, double scale, double radiusOffset) {
        this.radiusOffset = radiusOffset;
        this.totalAngle = totalAngle;
        this.scale = scale;
        this.items = new ArrayList<>();
        this.bounds = new Rectangle2D.Double();
    }

    public void addItem(RadialItem item) {
        this.items.add(item);
        // Drop the cached layout so the next getLayoutItems call includes the new item.
        this.placements = null;
    }

    public void clear() {
        this.items.clear();
        this.placements = null;
    }

    public List<LayoutSlot> getLayoutItems(double radius) {
        // Recompute only when there is no cached layout or the radius changed
        if (this.placements == null | this.lastRadius != radius) {
            List<PlacedFeature> sortableItems = new ArrayList<>(this.items.size());

            for (int index = 0; index < this.items.size(); ++index) {
                RadialItem item = this.items.get(index);
                PlacedFeature feature = new PlacedFeature(item, item.getAngle());
                sortableItems.add(feature);
            }

            // Sorting by angle, with ties broken by item radius, makes the angles array ascending.
            // It also keeps angles[i] paired with sortableItems.get(i) in the write-back loop
            // below.
            Collections.sort(sortableItems);
            double[] angles = new double[this.items.size()];

            int i;
            for (i = 0; i < angles.length; ++i) {
                angles[i] = sortableItems.get(i).getAngle();
            }

            // The step is the angle whose arc at radius plus offset has length totalAngle, so
            // larger circles get smaller steps. For example, totalAngle 20, radius 90 and offset
            // 10 give a step of 0.2, and scale 1.5 makes the second limit 0.3.
            double step = this.totalAngle / (radius + this.radiusOffset);
            LabelSpreader.spreadWithinLimits(angles, step, step * this.scale);

            for (i = 0; i < angles.length; ++i) {
                PlacedFeature f = sortableItems.get(i);
                // The spread angle replaces the item's own angle only in this slot, and the
                // position is computed from it.
                f.setAngle(angles[i]);
                f.computePosition(radius);
            }

            this.placements = CollectionTools.upcastUnmodifiableList(sortableItems);
            this.lastRadius = radius;
        }

        return this.placements;
    }

    public Rectangle2D getBounds() {
        return this.bounds;
    }

    /**
     * One item's slot in the layout: its adjusted angle and its Cartesian position relative to the
     * circle centre.
     */
    public final class PlacedFeature implements LayoutSlot, Comparable<PlacedFeature> {
        private final RadialItem item;
        private double angle;
        private double x;
        private double y;

        PlacedFeature(RadialItem item, double angle) {
            this.item = item;
            this.angle = angle;
        }

        void setAngle(double angle) {
            this.angle = angle;
        }

        double getAngle() {
            return this.angle;
        }

        void computePosition(double radius) {
            this.x = Math.cos(this.angle) * (radius + CircularArrangement.this.radiusOffset);
            // Sine is negated, so positive angles give negative y.
            this.y = -Math.sin(this.angle) * (radius + CircularArrangement.this.radiusOffset);
        }

        /**
         * Offset is the x coordinate from computePosition. Position and sort key are both y.
         */
        public double getOffset() {
            return this.x;
        }

        public double getPosition() {
            return this.y;
        }

        public double getSortKey() {
            return this.y;
        }

        public RadialItem getItem() {
            return this.item;
        }

        public int compareTo(PlacedFeature other) {
            int cmp = Double.compare(this.angle, other.angle);
            if (cmp == 0) {
                cmp = Double.compare(this.item.getRadius(), other.item.getRadius());
            }

            return cmp;
        }

        public boolean isFlipped() {
            return this.item.isInverted();
        }

        @Override
        public String toString() {
            return "" + this.item + "" + this.angle + "";
        }
    }
}
