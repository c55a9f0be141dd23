/*
 * A custom attribute whose values come from a fixed list, serialized by swapping itself for a
 * value object that holds its name, description and that list.
 */
package com.zalvevio.api.base.attribute_custom;

import com.zalvevio.framework.attribute.custom.CustomStringEnumAttributeValue;

import java.io.ObjectStreamException;
import java.util.Arrays;

/** A text attribute that takes one of a fixed set of values. */
final class CustomStringEnumAttribute extends AbstractCustomAttribute {

    /**
     * The same array the factory was given; it is never copied, here or in writeReplace.
     */
    private String[] values;

    CustomStringEnumAttribute(String name, String description, String[] values) {
        super(name, description);
        this.values = values;
    }

    public boolean validate(String value) {
        // The match is exact and case sensitive with no trimming: with values {"red", "green"},
        // "red" passes and "Red" fails. A null array accepts nothing.
        return value != null && values != null && Arrays.asList(values).contains(value);
    }

    public Object writeReplace() throws ObjectStreamException {
        CustomStringEnumAttributeValue value = new CustomStringEnumAttributeValue();
        value.name = name;
        value.description = description;
        value.values = values;
        return value;
    }

    /**
     * All three fields are copied back, values included, so the allowed set survives
     * serialization.
     */
    public void restoreState(Object state) throws ObjectStreamException {
        CustomStringEnumAttributeValue value = (CustomStringEnumAttributeValue) state;
        name = value.name;
        description = value.description;
        values = value.values;
    }
}
