/*
 * Contract for label layouts: items are added or cleared, then getLayoutItems returns positioned
 * slots for a given angle value.
 */
package com.zalvevio.plugins.editors.graphics.circular;

import java.util.List;

public interface CircularLayout {

    void addItem(RadialItem item);

    void clear();

    List<LayoutSlot> getLayoutItems(double angle);

    public interface LayoutSlot {

        RadialItem getItem();

        double getOffset();

        double getPosition();

        boolean isFlipped();

        double getSortKey();

    }
}
