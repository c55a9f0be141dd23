/*
 * Checks double values against optional lower and upper bounds, each open or closed, renders the
 * range in bracket notation, and swaps itself for a plain value object during serialization,
 * copying the four fields back with restoreState.
 */
package com.zalvevio.api.base.algorithm.parameter;

import com.zalvevio.data.framework.algorithm.DoubleParameterValueDefinitionBeanValue;

import java.io.ObjectStreamException;

/** Double values between an optional minimum and maximum, each inclusive or not. */
public class DoubleParameterValueDefinitionBean implements ParameterValueDefinition, ClcBean {

    private Double min;
    private boolean minInclusive;
    private Double max;
    private boolean maxInclusive;

    public DoubleParameterValueDefinitionBean() {
    }

    public DoubleParameterValueDefinitionBean(Double min, boolean minInclusive, Double max, boolean maxInclusive) {
        this.min = min;
        this.minInclusive = minInclusive;
        this.max = max;
        this.maxInclusive = maxInclusive;
    }

    public boolean isValid(Double value) {
        if (value == null) return false;
        // With min 0 exclusive, 0 is rejected but 0.1 passes; a null bound is not checked.
        if (min != null && (minInclusive ? value < min : value <= min)) return false;
        if (max != null && (maxInclusive ? value > max : value >= max)) return false;
        return true;
    }

    public String getDefinition() {
        // An outward bracket marks an open end: min 0 exclusive and max 1 inclusive give
        // "]0.0;1.0]"; a null bound leaves its side empty.
        return (minInclusive ? "[" : "]") + (min == null ? "" : min.toString()) + ";" + (max == null ? "" : max.toString()) + (maxInclusive ? "]" : "[");
    }

    public Object writeReplace() throws ObjectStreamException {
        DoubleParameterValueDefinitionBeanValue value = new DoubleParameterValueDefinitionBeanValue();
        value.min = min;
        value.minInclusive = minInclusive;
        value.max = max;
        value.maxInclusive = maxInclusive;
        return value;
    }

    public void restoreState(Object proxy) throws ObjectStreamException {
        // Throws ClassCastException if the proxy is of another type.
        DoubleParameterValueDefinitionBeanValue other = (DoubleParameterValueDefinitionBeanValue) proxy;
        min = other.min;
        minInclusive = other.minInclusive;
        max = other.max;
        maxInclusive = other.maxInclusive;
    }
}
