/*
 * Serializable record of three untyped objects: att, comp and val.
 */
package com.zalvevio.data.search;

public class SearchDescriptorValue extends com.zalvevio.data.AbstractValue {

    private static final long serialVersionUID = 1L;
    public Object att;
    public Object comp;
    public Object val;
}
