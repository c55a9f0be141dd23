package com.zalvevio.framework.attribute.custom;

import com.zalvevio.data.AbstractValue;

/** The stored form of a custom attribute that takes one of a list of strings: name, description and the strings. */
public class CustomStringEnumAttributeValue extends AbstractValue {

    /**
     * Changing this makes previously serialized values of this class unreadable.
     */
    private static final long serialVersionUID = 1L;

    public String name;
    public String description;
    public String[] values;
}
