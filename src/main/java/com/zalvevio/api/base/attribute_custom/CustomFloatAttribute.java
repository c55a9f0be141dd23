/*
 * A custom attribute whose values are decimal numbers, serialized by swapping itself for a value
 * object that holds its name and description.
 */
package com.zalvevio.api.base.attribute_custom;

import com.zalvevio.framework.attribute.custom.CustomFloatAttributeValue;

import java.io.ObjectStreamException;

final class CustomFloatAttribute extends AbstractCustomAttribute {

    CustomFloatAttribute(String name, String description) {
        super(name, description);
    }

    public boolean validate(String value) {
        if (value == null) return false;
        try {
            // Surrounding spaces are trimmed first; Double.parseDouble also accepts forms such as
            // "1e3", "NaN" and "Infinity", so these count as valid.
            Double.parseDouble(value.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public Object writeReplace() throws ObjectStreamException {
        CustomFloatAttributeValue value = new CustomFloatAttributeValue();
        value.name = name;
        value.description = description;
        return value;
    }

    /**
     * A state of any other type throws ClassCastException.
     */
    public void restoreState(Object state) throws ObjectStreamException {
        CustomFloatAttributeValue value = (CustomFloatAttributeValue) state;
        name = value.name;
        description = value.description;
    }
}
