/*
 * Holds one search attribute, made either from a domain and two names or from a custom attribute.
 * For serialization it writes a SearchAttributeValue that carries the same four fields.
 * restoreState copies the fields back from such a value.
 */
package com.zalvevio.api.free.framework.searching;

import com.zalvevio.api.base.attribute_custom.CustomAttribute;
import com.zalvevio.data.search.SearchAttributeValue;

import java.io.ObjectStreamException;

class SearchAttributeImpl implements SearchAttribute {
    private static final long serialVersionUID = 1L;
    private SearchValueDomain domain;
    private String internalName;
    private String description;
    private CustomAttribute customAttribute;

    public SearchAttributeImpl(SearchValueDomain domain, String internalName, String description) {
        this.domain = domain;
        this.internalName = internalName;
        this.description = description;
    }

    public SearchAttributeImpl(CustomAttribute customAttribute) {
        // The domain comes from SearchFactory, and the custom attribute's name and description
        // become the internal name and description; only this constructor sets customAttribute, so
        // the other leaves it null.
        this(SearchFactory.createSearchValueDomain(customAttribute), customAttribute.getName(), customAttribute.getDescription());
        this.customAttribute = customAttribute;
    }

    public SearchValueDomain getValueDomain() {
        return domain;
    }

    public String getInternalName() {
        return internalName;
    }

    public String getDescription() {
        return description;
    }

    public CustomAttribute getCustomAttribute() {
        return customAttribute;
    }

    @Override
    public String toString() {
        // Returns the description, so anything that shows this object as text shows its
        // description.
        return description;
    }

    /**
     * As the serialization hook, this makes the stream hold a SearchAttributeValue instead of this
     * class.
     */
    public Object writeReplace() throws ObjectStreamException {
        SearchAttributeValue ret = new SearchAttributeValue();
        ret.domain = this.domain;
        ret.internalName = this.internalName;
        ret.description = this.description;
        ret.customAttribute = this.customAttribute;
        return ret;
    }

    public void restoreState(Object stateObject) throws ObjectStreamException {
        SearchAttributeValue o = (SearchAttributeValue) stateObject;
        // The domain is cast back, so a state whose domain is not a SearchValueDomain fails with
        // ClassCastException.
        this.domain = (SearchValueDomain) o.domain;
        this.internalName = o.internalName;
        this.description = o.description;
        this.customAttribute = o.customAttribute;
    }
}
