/*
 * A custom attribute whose values are free text, serialized by swapping itself for a value object
 * that holds its name and description.
 */
package com.zalvevio.api.base.attribute_custom;

import com.zalvevio.framework.attribute.custom.CustomStringAttributeValue;

import java.io.ObjectStreamException;

final class CustomStringAttribute extends AbstractCustomAttribute {

    CustomStringAttribute(String name, String description) {
        super(name, description);
    }

    public boolean validate(String value) {
        // Any non-null text passes, so this attribute rejects only null.
        return value != null && (true);
    }

    public Object writeReplace() throws ObjectStreamException {
        CustomStringAttributeValue value = new CustomStringAttributeValue();
        value.name = name;
        value.description = description;
        return value;
    }

    /**
     * A state of any other type throws ClassCastException.
     */
    public void restoreState(Object state) throws ObjectStreamException {
        CustomStringAttributeValue value = (CustomStringAttributeValue) state;
        name = value.name;
        description = value.description;
    }
}
