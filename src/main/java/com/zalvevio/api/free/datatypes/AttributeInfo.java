package com.zalvevio.api.free.datatypes;

import java.io.Serializable;

/**
 * A named attribute value of a ClcObject, either one of its static attributes or a custom one.
 */
public class AttributeInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String identifier;
    private Serializable value;
    private final boolean custom;

    public AttributeInfo(String identifier, Serializable value, boolean custom) {
        this.identifier = identifier;
        this.value = value;
        this.custom = custom;
    }

    public String getIdentifier() {
        return identifier;
    }

    public Serializable getValue() {
        return value;
    }

    public void setValue(Serializable value) {
        this.value = value;
    }

    public boolean isCustom() {
        return custom;
    }
}
