package com.zalvevio.api.clc.graphics.framework;

import javax.swing.DefaultBoundedRangeModel;

/**
 * A bounded range model for scroll bars whose range is given in doubles. The double range is mapped
 * onto the integer range of the model with a factor that keeps the maximum within int bounds.
 */
public class DoubleBoundedRangeModel extends DefaultBoundedRangeModel {

    private static final long serialVersionUID = 1L;
    /**
     * A quarter of the int range leaves headroom for value plus extent in the int model.
     */
    private static final double INT_LIMIT = Integer.MAX_VALUE / 4.0;

    private double factor = 1;

    public void setDoubleRangeProperties(double value, double extent, double max, boolean adjusting) {
        // Example: max 1e9 gives a factor of about 0.537, mapping max to 536870912; a max at or
        // below the limit keeps factor 1.
        factor = max > INT_LIMIT ? INT_LIMIT / max : 1;
        setRangeProperties(toInt(value), toInt(extent), 0, toInt(max), adjusting);
    }

    public int toInt(double value) {
        return (int) Math.round(value * factor);
    }

    public double toDouble(int value) {
        return value / factor;
    }

    public double getDoubleValue() {
        return toDouble(getValue());
    }

    public void setDoubleValue(double value) {
        setValue(toInt(value));
    }
}
