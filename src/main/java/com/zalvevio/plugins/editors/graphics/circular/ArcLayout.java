/*
 * Places labels for RadialItems in two vertical columns: items whose isInverted() is true go left
 * of center and all others go right. getLayoutItems builds each column through layoutItems. Each
 * item gets an ArcSlot at the column's x, starting at the item's own y. The slots are sorted,
 * pushed apart by LabelSpreader.spread, and swapped by separateOverlaps wherever leader lines
 * cross. The result is cached per angle value until addItem or clear resets it.
 */
package com.zalvevio.plugins.editors.graphics.circular;

import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ArcLayout implements CircularLayout {

    /**
     * Used only as the minimum spacing handed to LabelSpreader.spread between neighbouring label
     * positions in one column.
     */
    private final double innerRadius;

    /**
     * Added to the angle argument to give each column's horizontal distance from the center.
     */
    private final double radialOffset;

    /**
     * Items with isInverted() true, laid out as the negative-x column; rightItems holds all
     * others.
     */
    private final List<RadialItem> leftItems;

    private final List<RadialItem> rightItems;

    /**
     * Last result of getLayoutItems, valid only for cachedAngle; null means it must be rebuilt.
     */
    private List<LayoutSlot> cachedLayout;

    private double cachedAngle;

    public ArcLayout(double innerRadius, double radialOffset) {
        this.innerRadius = innerRadius;
        this.radialOffset = radialOffset;
        leftItems = new ArrayList<RadialItem>();
        rightItems = new ArrayList<RadialItem>();
    }

    public void addItem(RadialItem item) {
        if (item.isInverted()) {
            leftItems.add(item);
        } else {
            rightItems.add(item);
        }
        // Any change to the item lists drops the cache so the next getLayoutItems call recomputes.
        cachedLayout = null;
    }

    public void clear() {
        leftItems.clear();
        rightItems.clear();
        cachedLayout = null;
    }

    /**
     * Returns left slots followed by right slots as an unmodifiable list, recomputing only when
     * the cache was dropped or the angle differs; a NaN angle never equals itself and so
     * recomputes on every call.
     */
    public List<LayoutSlot> getLayoutItems(double angle) {
        if (cachedLayout == null || cachedAngle != angle) {
            List<LayoutSlot> items = new ArrayList<LayoutSlot>(leftItems.size() + rightItems.size());
            items.addAll(layoutItems(leftItems, angle));
            items.addAll(layoutItems(rightItems, angle));
            cachedLayout = Collections.unmodifiableList(items);
            cachedAngle = angle;
        }
        return cachedLayout;
    }

    private List<ArcSlot> layoutItems(List<RadialItem> items, double angle) {
        List<ArcSlot> slots = new ArrayList<ArcSlot>(items.size());
        for (RadialItem item : items) {
            // Left items get a negative offset: angle 10 and radialOffset 20 give x = -30 for the
            // left column and 30 for the right, and the start position is the item's y at radius
            // plus angle.
            ArcSlot slot = new ArcSlot(item, (item.isInverted() ? -1.0 : 1.0) * (angle + radialOffset), item.getY(angle));
            slots.add(slot);
        }
        // LabelSpreader treats the array as ordered, so slots are sorted by position first and
        // positions are written back in the same order.
        Collections.sort(slots);
        double[] positions = new double[items.size()];
        for (int i = 0; i < positions.length; i++) {
            positions[i] = slots.get(i).getPosition();
        }
        LabelSpreader.spread(positions, innerRadius);
        for (int i1 = 0; i1 < positions.length; i1++) {
            slots.get(i1).setPosition(positions[i1]);
        }
        separateOverlaps(angle, slots);
        return slots;
    }

    /**
     * Works like an insertion pass: while a slot's line crosses its predecessor's, the two swap
     * positions and list places, so the positions stay ascending while slots move past each other.
     */
    private void separateOverlaps(double angle, List<ArcSlot> items) {
        for (int i = 0; i < items.size(); i++) {
            ArcSlot slot = items.get(i);
            for (int j = i; j > 0; ) {
                ArcSlot slot1 = items.get(j - 1);
                if (!overlaps(angle, slot, slot1)) {
                    break;
                }
                double temp = slot.getPosition();
                slot.setPosition(slot1.getPosition());
                slot1.setPosition(temp);
                items.set(j - 1, slot);
                items.set(j, slot1);
                j--;
            }

        }
    }

    private boolean overlaps(double angle, ArcSlot slot0, ArcSlot slot1) {
        Line2D line0 = slot0.getLine(angle);
        Line2D line1 = slot1.getLine(angle);
        // Lines sharing the same start point are not treated as crossing
        if (line0.getP1().equals(line1.getP1())) {
            return false;
        } else {
            return line0.intersectsLine(line1);
        }
    }

    /**
     * One placed label: the item, its column x in offset and its adjustable y in position;
     * ordering and getSortKey both use position.
     */
    public final class ArcSlot implements CircularLayout.LayoutSlot, Comparable<ArcSlot> {

        private final RadialItem item;

        private final double offset;

        private double position;

        // Encoded text fragments used by toString()
        private static final String[] STRINGS = {
                decode(""),
                decode("")
        };

        private static String decode(String encoded) {
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 93;
                        break;
                    case 1:
                        mask = 5;
                        break;
                    case 2:
                        mask = 61;
                        break;
                    case 3:
                        mask = 76;
                        break;
                    default:
                        mask = 48;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            return new String(chars).intern();
        }

        ArcSlot(RadialItem item, double offset, double position) {
            this.item = item;
            this.offset = offset;
            this.position = position;
        }

        public double getOffset() {
            return offset;
        }

        public double getPosition() {
            return position;
        }

        void setPosition(double position) {
            this.position = position;
        }

        public RadialItem getItem() {
            return item;
        }

        public int compareTo(ArcSlot obj1) {
            return Double.compare(position, obj1.position);
        }

        /**
         * Leader line from the item's point at radius plus angle to the label end at (offset,
         * position); overlaps tests pairs of these for crossing.
         */
        Line2D getLine(double angle) {
            double x0 = item.getX(angle);
            double y0 = item.getY(angle);
            double x1 = getOffset();
            double y1 = getPosition();
            return new Line2D.Double(x0, y0, x1, y1);
        }

        public boolean isFlipped() {
            return item.isInverted();
        }

        public double getSortKey() {
            return position;
        }

        @Override
        public String toString() {
            return STRINGS[0] + item + STRINGS[1] + position + "";
        }

    }

}
