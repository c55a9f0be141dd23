/*
 * Serializable record of a description string and an identifier string.
 */
package com.zalvevio.data.search;

public class SearchValueComparatorValue extends com.zalvevio.data.AbstractValue {

    private static final long serialVersionUID = 1L;
    public String description;
    public String identifier;
}
