/*
 * Serializable record of an untyped key and an untyped value.
 */
package com.zalvevio.data.util;

public class CLCKeyValueValue extends com.zalvevio.data.AbstractValue {

    private static final long serialVersionUID = 1L;
    public Object key;
    public Object value;
}
