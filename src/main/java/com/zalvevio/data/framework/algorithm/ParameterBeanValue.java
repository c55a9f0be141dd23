/*
 * Serializable record of one parameter: option name, short and long descriptions, an untyped value
 * definition and type, a mandatory flag and a raw values list.
 */
package com.zalvevio.data.framework.algorithm;

public class ParameterBeanValue extends com.zalvevio.data.AbstractValue {

    private static final long serialVersionUID = 1L;
    public String option;
    public String shortDescription;
    public String longDescription;
    public Object valueDefinition;
    public boolean mandatory;
    public java.util.List values;
    public Object type;
}
