package com.zalvevio.api.base.attribute_custom;

/** An attribute that users define for the data of a location, searchable like the built-in ones. */
public interface CustomAttribute {

    /**
     * Set at creation and again when the state is restored.
     */
    String getName();

    String getDescription();

    /** @return whether the text is a value this attribute can take */
    boolean validate(String value);
}
