/*
 * Serializable holder of a single string, with no behavior.
 */
package com.zalvevio.data.framework;

public class CLCStringValue extends com.zalvevio.data.AbstractValue {

    private static final long serialVersionUID = 1L;
    public String string;
}
