/*
 * Serializable holder of a single string array of values.
 */
package com.zalvevio.data.framework.algorithm;

public class EnumParameterValueDefinitionBeanValue extends com.zalvevio.data.AbstractValue {

    private static final long serialVersionUID = 1L;
    public String[] values;
}
