/*
 * Checks long values against optional inclusive bounds, shows the range as "[min;max]", and
 * serializes through a value object that restoreState reads back.
 */
package com.zalvevio.api.base.algorithm.parameter;

import com.zalvevio.data.framework.algorithm.LongParameterValueDefinitionBeanValue;

import java.io.ObjectStreamException;

/** Long values between an optional minimum and maximum, both inclusive. */
public class LongParameterValueDefinitionBean implements ParameterValueDefinition, ClcBean {

    private Long min;
    private Long max;

    public LongParameterValueDefinitionBean() {
    }

    public LongParameterValueDefinitionBean(Long min, Long max) {
        this.min = min;
        this.max = max;
    }

    public Long getMin() {
        return min;
    }

    public Long getMax() {
        return max;
    }

    public boolean isValid(Long value) {
        // Null is invalid; with bounds 0 and 100, 100 passes and 101 fails.
        return value != null && (min == null || value >= min) && (max == null || value <= max);
    }

    public String getDefinition() {
        // Bounds 0 and 100 give "[0;100]"; a missing bound leaves its side empty.
        return "[" + (min == null ? "" : min.toString()) + ";" + (max == null ? "" : max.toString()) + "]";
    }

    public Object writeReplace() throws ObjectStreamException {
        LongParameterValueDefinitionBeanValue value = new LongParameterValueDefinitionBeanValue();
        value.min = min;
        // Both flags are written true because the bounds are inclusive; restoreState ignores them
        // and reads only min and max.
        value.minInclusive = true;
        value.max = max;
        value.maxInclusive = true;
        return value;
    }

    public void restoreState(Object proxy) throws ObjectStreamException {
        LongParameterValueDefinitionBeanValue other = (LongParameterValueDefinitionBeanValue) proxy;
        min = other.min;
        max = other.max;
    }
}
