/*
 * Serializable record of a description, a validatorFunction held as a Class object rather than an
 * instance, an untyped comparators array and a CustomAttribute.
 */
package com.zalvevio.data.search;

public class SearchValueDomainValue extends com.zalvevio.data.AbstractValue {

    private static final long serialVersionUID = 1L;
    public String description;
    public Class<?> validatorFunction;
    public Object[] comparators;
    public com.zalvevio.api.base.attribute_custom.CustomAttribute customAttribute;
}
