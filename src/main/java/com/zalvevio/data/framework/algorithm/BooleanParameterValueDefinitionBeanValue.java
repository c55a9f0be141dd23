/*
 * Serializable value class with no fields of its own.
 */
package com.zalvevio.data.framework.algorithm;

public class BooleanParameterValueDefinitionBeanValue extends com.zalvevio.data.AbstractValue {

    private static final long serialVersionUID = 1L;
}
