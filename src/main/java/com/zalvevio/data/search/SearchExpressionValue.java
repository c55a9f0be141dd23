/*
 * Serializable record of an untyped searchable type, a raw descriptors list and a container id
 * string.
 */
package com.zalvevio.data.search;

public class SearchExpressionValue extends com.zalvevio.data.AbstractValue {

    private static final long serialVersionUID = 1L;
    public Object searchableType;
    public java.util.List descriptors;
    public String containerID;
}
