/*
 * Collects radial label items into two halves by their inverted flag, and hands each half, sorted
 * by angle, to the subclass's layout. The combined slots are cached until an item is added, the
 * items are cleared, or a different radius is requested.
 */
package com.zalvevio.plugins.editors.graphics.circular;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A circular label layout that keeps its items sorted by angle: the right half of the circle
 * counter-clockwise from the bottom, the left half clockwise.
 */
abstract class AngleSortedLayout implements CircularLayout {

    private final List<RadialItem> rightItems = new ArrayList<RadialItem>();
    private final List<RadialItem> leftItems = new ArrayList<RadialItem>();
    private List<LayoutSlot> cachedLayout;
    private double cachedRadius;

    public void addItem(RadialItem item) {
        // Inverted items go to the left half; all others go to the right half.
        if (item.isInverted()) {
            leftItems.add(item);
        } else {
            rightItems.add(item);
        }
        cachedLayout = null;
    }

    public void clear() {
        rightItems.clear();
        leftItems.clear();
        cachedLayout = null;
    }

    public List<LayoutSlot> getLayoutItems(double radius) {
        // Sorting happens here rather than in addItem, so repeated calls with the same radius
        // reuse the cached, unmodifiable list without sorting again.
        if (cachedLayout == null || cachedRadius != radius) {
            Collections.sort(rightItems, new AscendingAngleComparator(this));
            Collections.sort(leftItems, new DescendingAngleComparator(this));
            List<LayoutSlot> slots = new ArrayList<LayoutSlot>(rightItems.size() + leftItems.size());
            // The right half's slots come first in the result, followed by the left half's.
            slots.addAll(layout(rightItems, radius));
            slots.addAll(layout(leftItems, radius));
            cachedLayout = Collections.unmodifiableList(slots);
            cachedRadius = radius;
        }
        return cachedLayout;
    }

    /** Places the items of one half, given sorted by angle, around a circle of the radius. */
    protected abstract List<LayoutSlot> layout(List<RadialItem> sortedItems, double radius);

    private static final class DescendingAngleComparator implements Comparator<RadialItem> {

        final AngleSortedLayout layout;

        DescendingAngleComparator(AngleSortedLayout layout) {
            this.layout = layout;
        }

        public int compare(RadialItem item1, RadialItem item0) {
            double angle1 = item1.getAngle();
            double angle0 = item0.getAngle();
            // Larger angles sort first, so the left half runs from its highest angle down.
            return angle1 > angle0 ? -1 : 1;
        }
    }

    private static final class AscendingAngleComparator implements Comparator<RadialItem> {

        final AngleSortedLayout layout;

        AscendingAngleComparator(AngleSortedLayout layout) {
            this.layout = layout;
        }

        public int compare(RadialItem item1, RadialItem item0) {
            double angle1 = item1.getAngle();
            double angle0 = item0.getAngle();
            // Smaller angles sort first; when two angles are equal, the first argument is placed
            // before the second.
            return angle1 <= angle0 ? -1 : 1;
        }
    }
}
