/*
 * Builds each kind of custom attribute through static methods, so callers see only the
 * CustomAttribute interface while the package-private classes stay hidden.
 */
package com.zalvevio.api.base.attribute_custom;

/** Makes the custom attributes of each kind. */
public final class CustomAttributeFactory {

    /**
     * Private, so the class is never instantiated.
     */
    private CustomAttributeFactory() {
    }

    public static CustomAttribute createBooleanAttribute(String name, String description) {
        return new CustomBooleanAttribute(name, description);
    }

    public static CustomAttribute createFloatAttribute(String name, String description) {
        return new CustomFloatAttribute(name, description);
    }

    public static CustomAttribute createHyperLinkAttribute(String name, String description) {
        return new CustomHyperLinkAttribute(name, description);
    }

    public static CustomAttribute createIntegerAttribute(String name, String description) {
        return new CustomIntegerAttribute(name, description);
    }

    public static CustomAttribute createStringAttribute(String name, String description) {
        return new CustomStringAttribute(name, description);
    }

    /** @param values the values the attribute may take */
    public static CustomAttribute createStringEnumAttribute(String name, String description, String[] values) {
        // The array is kept as given, not copied, so later changes to it change which values
        // validate.
        return new CustomStringEnumAttribute(name, description, values);
    }
}
