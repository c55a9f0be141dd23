/*
 * Serializable range definition with Integer min and max bounds, boxed so either may be null, each
 * paired with a flag saying whether that bound is inclusive.
 */
package com.zalvevio.data.framework.algorithm;

public class IntegerParameterValueDefinitionBeanValue extends com.zalvevio.data.AbstractValue {

    private static final long serialVersionUID = 1L;
    public Integer min;
    public boolean minInclusive;
    public Integer max;
    public boolean maxInclusive;
}
