/*
 * Serializable range definition with Long min and max bounds, boxed so either may be null, each
 * paired with a flag saying whether that bound is inclusive.
 */
package com.zalvevio.data.framework.algorithm;

public class LongParameterValueDefinitionBeanValue extends com.zalvevio.data.AbstractValue {

    private static final long serialVersionUID = 1L;
    public Long min;
    public boolean minInclusive;
    public Long max;
    public boolean maxInclusive;
}
