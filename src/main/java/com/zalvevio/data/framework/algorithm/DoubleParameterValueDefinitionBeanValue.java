/*
 * Serializable range definition with Double min and max bounds, boxed so either may be null, each
 * paired with a flag saying whether that bound is inclusive.
 */
package com.zalvevio.data.framework.algorithm;

public class DoubleParameterValueDefinitionBeanValue extends com.zalvevio.data.AbstractValue {

    private static final long serialVersionUID = 1L;
    public Double min;
    public boolean minInclusive;
    public Double max;
    public boolean maxInclusive;
}
