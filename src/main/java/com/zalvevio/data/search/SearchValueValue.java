/*
 * Serializable record of a description and a value, both strings.
 */
package com.zalvevio.data.search;

public class SearchValueValue extends com.zalvevio.data.AbstractValue {

    private static final long serialVersionUID = 1L;
    public String description;
    public String value;
}
