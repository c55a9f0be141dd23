/*
 * Serializable record of three arrays: untyped keys, unique id strings and int ids.
 */
package com.zalvevio.data.framework;

public class LazyReferenceMapValue extends com.zalvevio.data.AbstractValue {

    private static final long serialVersionUID = 1L;
    public Object[] keys;
    public String[] uniqueIds;
    public int[] ids;
}
