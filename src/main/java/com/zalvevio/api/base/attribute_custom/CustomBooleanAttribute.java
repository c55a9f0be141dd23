/*
 * A custom attribute whose values are the words true and false, serialized by swapping itself for
 * a value object that holds its name and description.
 */
package com.zalvevio.api.base.attribute_custom;

import com.zalvevio.framework.attribute.custom.CustomBooleanAttributeValue;

import java.io.ObjectStreamException;

final class CustomBooleanAttribute extends AbstractCustomAttribute {

    CustomBooleanAttribute(String name, String description) {
        super(name, description);
    }

    public boolean validate(String value) {
        // Case is ignored but spaces are not: "TRUE" passes, " true" fails.
        return value != null && (String.valueOf(value).equalsIgnoreCase("true") || String.valueOf(value).equalsIgnoreCase("false"));
    }

    /**
     * writeReplace and restoreState move the same two fields, so restoring from the value object
     * gives back the attribute's name and description.
     */
    public Object writeReplace() throws ObjectStreamException {
        CustomBooleanAttributeValue value = new CustomBooleanAttributeValue();
        value.name = name;
        value.description = description;
        return value;
    }

    public void restoreState(Object state) throws ObjectStreamException {
        // A state of any other type throws ClassCastException.
        CustomBooleanAttributeValue value = (CustomBooleanAttributeValue) state;
        name = value.name;
        description = value.description;
    }
}
