package com.zalvevio.api.base.algorithm.parameter;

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
        return value != null && (min == null || value >= min) && (max == null || value <= max);
    }

    public String getDefinition() {
        return "[" + (min == null ? "" : min.toString()) + ";" + (max == null ? "" : max.toString()) + "]";
    }

    public Object writeReplace() throws ObjectStreamException {
        return this;
    }

    public void restoreState(Object proxy) throws ObjectStreamException {
        LongParameterValueDefinitionBean other = (LongParameterValueDefinitionBean) proxy;
        min = other.min;
        max = other.max;
    }
}
