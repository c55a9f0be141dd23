/*
 * Serializable record of untyped types and attributes arrays and a description.
 */
package com.zalvevio.data.search;

public class SearchTypeValue extends com.zalvevio.data.AbstractValue {

    private static final long serialVersionUID = 1L;
    public Object[] types;
    public String description;
    public Object[] attributes;
}
