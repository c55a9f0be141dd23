/*
 * A custom attribute whose values are web addresses, serialized by swapping itself for a value
 * object that holds its name and description.
 */
package com.zalvevio.api.base.attribute_custom;

import com.zalvevio.framework.attribute.custom.CustomHyperLinkAttributeValue;

import java.io.ObjectStreamException;

final class CustomHyperLinkAttribute extends AbstractCustomAttribute {

    CustomHyperLinkAttribute(String name, String description) {
        super(name, description);
    }

    public boolean validate(String value) {
        if (value == null) return false;
        try {
            new java.net.URL(value.trim());
            return true;
        } catch (java.net.MalformedURLException e) {
            return false;
        }
    }

    public Object writeReplace() throws ObjectStreamException {
        CustomHyperLinkAttributeValue value = new CustomHyperLinkAttributeValue();
        value.name = name;
        value.description = description;
        return value;
    }

    /**
     * A state of any other type throws ClassCastException.
     */
    public void restoreState(Object state) throws ObjectStreamException {
        CustomHyperLinkAttributeValue value = (CustomHyperLinkAttributeValue) state;
        name = value.name;
        description = value.description;
    }
}
