/*
 * Checks integer values against optional inclusive bounds, shows the range as "[min;max]", and
 * serializes through a value object that restoreState reads back.
 */
package com.zalvevio.api.base.algorithm.parameter;

import com.zalvevio.data.framework.algorithm.IntegerParameterValueDefinitionBeanValue;

import java.io.ObjectStreamException;

/** Integer values between an optional minimum and maximum, both inclusive. */
public class IntegerParameterValueDefinitionBean implements ParameterValueDefinition, ClcBean {

    private Integer min;
    private Integer max;

    public IntegerParameterValueDefinitionBean() {
    }

    public IntegerParameterValueDefinitionBean(Integer min, Integer max) {
        this.min = min;
        this.max = max;
    }

    public Integer getMin() {
        return min;
    }

    public Integer getMax() {
        return max;
    }

    public boolean isValid(Integer value) {
        // Null is invalid; with min 1 and no max, 1 and 1000 pass and 0 fails.
        return value != null && (min == null || value >= min) && (max == null || value <= max);
    }

    public String getDefinition() {
        // A null bound leaves its side empty, so min 1 with no max gives "[1;]".
        return "[" + (min == null ? "" : min.toString()) + ";" + (max == null ? "" : max.toString()) + "]";
    }

    public Object writeReplace() throws ObjectStreamException {
        IntegerParameterValueDefinitionBeanValue value = new IntegerParameterValueDefinitionBeanValue();
        value.min = min;
        // Both flags are written true since these bounds are always inclusive; restoreState reads
        // back only the bounds.
        value.minInclusive = true;
        value.max = max;
        value.maxInclusive = true;
        return value;
    }

    public void restoreState(Object proxy) throws ObjectStreamException {
        IntegerParameterValueDefinitionBeanValue other = (IntegerParameterValueDefinitionBeanValue) proxy;
        min = other.min;
        max = other.max;
    }
}
