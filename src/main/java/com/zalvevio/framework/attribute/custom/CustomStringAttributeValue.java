package com.zalvevio.framework.attribute.custom;

import com.zalvevio.data.AbstractValue;

/** The stored form of a custom string attribute: its name and description. */
public class CustomStringAttributeValue extends AbstractValue {

    /**
     * Changing this makes previously serialized values of this class unreadable.
     */
    private static final long serialVersionUID = 1L;

    public String name;
    public String description;
}
