package com.zalvevio.api.base.attribute_custom;

import com.zalvevio.data.Replaceable;

/** Name and description of a custom attribute; stored as a value object. */
abstract class AbstractCustomAttribute implements CustomAttribute, Replaceable {

    /**
     * These are not final because restoreState in the subclasses sets them when an attribute is
     * read back.
     */
    protected String name;
    protected String description;

    AbstractCustomAttribute(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Gives the name alone, so lists show the attribute by its name.
     */
    @Override
    public String toString() {
        return name;
    }
}
