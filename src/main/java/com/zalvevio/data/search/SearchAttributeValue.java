/*
 * Serializable record of an untyped domain, an internal name, a description and a CustomAttribute
 * reference.
 */
package com.zalvevio.data.search;

public class SearchAttributeValue extends com.zalvevio.data.AbstractValue {

    private static final long serialVersionUID = 1L;
    public Object domain;
    public String internalName;
    public String description;
    public com.zalvevio.api.base.attribute_custom.CustomAttribute customAttribute;
}
