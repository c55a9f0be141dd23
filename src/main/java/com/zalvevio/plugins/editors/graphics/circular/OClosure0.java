package com.zalvevio.plugins.editors.graphics.circular;

import java.util.Comparator;

class OClosure0 implements Comparator<RadialItem> {

    final AngleSortedLayout this$0;

    OClosure0(AngleSortedLayout layout) {
        this$0 = layout;
    }

    public int compare(RadialItem item1, RadialItem item0) {
        double angle1 = item1.getAngle();
        double angle0 = item0.getAngle();
        return angle1 <= angle0 ? -1 : 1;
    }
}
