/*
 * A custom attribute whose values are whole numbers within the int range, serialized by swapping
 * itself for a value object that holds its name and description.
 */
package com.zalvevio.api.base.attribute_custom;

import com.zalvevio.framework.attribute.custom.CustomIntegerAttributeValue;

import java.io.ObjectStreamException;

final class CustomIntegerAttribute extends AbstractCustomAttribute {

    CustomIntegerAttribute(String name, String description) {
        super(name, description);
    }

    public boolean validate(String value) {
        if (value == null) return false;
        try {
            // Spaces are trimmed first; "+7" passes, while "2.5" and "2147483648", which overflows
            // an int, fail.
            Integer.parseInt(value.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public Object writeReplace() throws ObjectStreamException {
        CustomIntegerAttributeValue value = new CustomIntegerAttributeValue();
        value.name = name;
        value.description = description;
        return value;
    }

    /**
     * A state of any other type throws ClassCastException.
     */
    public void restoreState(Object state) throws ObjectStreamException {
        CustomIntegerAttributeValue value = (CustomIntegerAttributeValue) state;
        name = value.name;
        description = value.description;
    }
}
