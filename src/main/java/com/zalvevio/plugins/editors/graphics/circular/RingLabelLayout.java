package com.zalvevio.plugins.editors.graphics.circular;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays labels out radially on a ring outside the circle. Labels too close in angle are spread
 * apart along the ring, each joined to its item by a short tick.
 */
final class RingLabelLayout extends AngleSortedLayout {

    private final double tickWidth;
    private final double tickLength;
    private final double radialOffset;

    RingLabelLayout(double tickWidth, double tickLength, double radialOffset) {
        this.tickWidth = tickWidth;
        this.tickLength = tickLength;
        this.radialOffset = radialOffset;
    }

    protected List<LayoutSlot> layout(List<RadialItem> items, double radius) {
        // Labels sit beyond the tick. The minimum spacing below is 4·tickWidth/ring radians:
        // tickWidth 3 and ring 120 give 0.1 rad, about 5.7°. Rings under 1 count as 1.
        double ring = radius + radialOffset + tickLength;
        double[] angles = new double[items.size()];
        // The first item decides the direction for all items. Angles are negated for inverted
        // items so the spreader always works on ascending values, and they are negated back below.
        boolean descending = !items.isEmpty() && items.get(0).isInverted();
        for (int i = 0; i < angles.length; i++) {
            angles[i] = descending ? -items.get(i).getAngle() : items.get(i).getAngle();
        }
        // the minimum arc between two labels is about one line of text
        LabelSpreader.spread(angles, 4.0 * tickWidth / Math.max(ring, 1.0));
        List<LayoutSlot> slots = new ArrayList<LayoutSlot>(angles.length);
        for (int i = 0; i < angles.length; i++) {
            double a = descending ? -angles[i] : angles[i];
            // Screen y grows downwards, hence the minus sign. An angle of π/2 gives (0, -ring),
            // straight above the centre.
            double x = Math.cos(a) * ring;
            double y = -Math.sin(a) * ring;
            slots.add(new RingSlot(items.get(i), x, y));
        }
        return slots;
    }

    private static final class RingSlot implements CircularLayout.LayoutSlot {
        private final RadialItem item;
        private final double x;
        private final double y;

        RingSlot(RadialItem item, double x, double y) {
            this.item = item;
            this.x = x;
            this.y = y;
        }

        public RadialItem getItem() {
            return item;
        }

        public double getOffset() {
            return x;
        }

        public double getPosition() {
            return y;
        }

        public boolean isFlipped() {
            return item.isInverted();
        }

        /**
         * Slots sort by y, that is from top to bottom.
         */
        public double getSortKey() {
            return y;
        }
    }
}
