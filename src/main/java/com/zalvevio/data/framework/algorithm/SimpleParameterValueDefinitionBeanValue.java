/*
 * Serializable holder of one definition string.
 */
package com.zalvevio.data.framework.algorithm;

public class SimpleParameterValueDefinitionBeanValue extends com.zalvevio.data.AbstractValue {

    private static final long serialVersionUID = 1L;
    public String definition;
}
