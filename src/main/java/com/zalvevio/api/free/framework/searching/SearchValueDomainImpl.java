/*
 * Defines which values a search accepts: a validator function checks a SearchValue, an array lists
 * the allowed comparators, and an optional guide helps with input. A domain is either built from
 * explicit parts or derived from a CustomAttribute. The attribute supplies the validator's
 * binding, the description and a single comparator. writeReplace records the validator's class,
 * and restoreState makes a fresh validator from it, reattaching the custom attribute when needed.
 */
package com.zalvevio.api.free.framework.searching;

import com.zalvevio.api.base.attribute_custom.CustomAttribute;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.data.search.SearchValueDomainValue;

import java.io.ObjectStreamException;

class SearchValueDomainImpl implements SearchValueDomain {

    private SearchValueDomainValidatorFunction valFunction;
    private SearchValueComparator[] comparators;
    private String description;
    private static final long serialVersionUID = 3724031116358149104L;
    /**
     * Transient, and never written by writeReplace or restoreState, so the guide is not carried
     * through serialization.
     */
    private transient SearchGuide guide = null;
    private CustomAttribute customAttribute = null;
    /**
     * Decoded once at class initialization; the pair is passed to SearchFactory when the
     * custom-attribute constructor builds its only comparator.
     */
    private static final String[] STRINGS = { decode(""), decode("") };

    // Strings are stored XOR-encoded with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key depends only on the position modulo 5, so index 7 gives 7 % 5 = 2 and uses
            // the third key. XOR with the same key restores the input, so the routine works in
            // both directions.
            switch (i % 5) {
                case 0:
                    key = 14;
                    break;
                case 1:
                    key = 92;
                    break;
                case 2:
                    key = 99;
                    break;
                case 3:
                    key = 6;
                    break;
                default:
                    key = 89;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the pooled instance, so equal results share one String object.
        return new String(chars).intern();
    }

    public SearchValueDomainImpl(SearchValueDomainValidatorFunction f,
            SearchValueComparator[] availableComparators, String description_, SearchGuide guide) {

        valFunction = f;
        comparators = availableComparators;
        description = description_;
        this.guide = guide;
    }

    public SearchValueDomainImpl(CustomAttribute customAttribute) {
        // The validator is bound to the attribute first; a null attribute ends in
        // NullPointerException no later than getDescription below.
        valFunction = new SearchDefinitions.CustomAttributeValidator();
        ((SearchDefinitions.CustomAttributeValidator) valFunction).setCustomAttribute(customAttribute);
        comparators = new SearchValueComparator[] { SearchFactory
                .createSearchValueComparator(STRINGS[0], STRINGS[1]) };

        description = customAttribute.getDescription();
        this.customAttribute = customAttribute;

        if (AbstractClcObject.a) {
            SearchDefinitions.a = !SearchDefinitions.a;
        }
    }

    public boolean validates(SearchValue val) {
        return valFunction.validate(val);
    }

    public SearchValueComparator[] getComparators() {
        return comparators;
    }

    public SearchGuide getInputGuide() {
        return guide;
    }

    public String getDescription() {
        return description;
    }

    public Object writeReplace() throws ObjectStreamException {
        SearchValueDomainValue ret = new SearchValueDomainValue();
        ret.description = this.description;
        // Only the class is stored, so validator state other than the custom attribute is not
        // carried over.
        ret.validatorFunction = this.valFunction.getClass();
        ret.comparators = this.comparators;
        ret.customAttribute = this.customAttribute;

        return ret;
    }

    public void restoreState(Object stateObject) throws ObjectStreamException {
        boolean b = SearchDefinitions.a;
        SearchValueDomainValue o = (SearchValueDomainValue) stateObject;
        this.description = o.description;
        Object[] arr = o.comparators;
        this.comparators = new SearchValueComparator[arr.length];
        for (int i = 0; i < arr.length; ++i) {
            Object item = arr[i];
            this.comparators[i] = (SearchValueComparator) item;
            if (b) {
                break;
            }
        }

        try {
            // Class.newInstance needs an accessible no-argument constructor. Its failures are only
            // printed, so restoreState then returns without replacing the validator.
            this.valFunction = (SearchValueDomainValidatorFunction) o.validatorFunction.newInstance();
            if (this.valFunction instanceof SearchDefinitions.CustomAttributeValidator) {
                ((SearchDefinitions.CustomAttributeValidator) valFunction).setCustomAttribute(o.customAttribute);
                customAttribute = o.customAttribute;
            }

        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public CustomAttribute getCustomAttribute() {
        return customAttribute;
    }

    /**
     * True after the custom-attribute constructor, or after restoreState with a
     * CustomAttributeValidator and a non-null attribute.
     */
    public boolean isBasedOnCustomAttribute() {
        return customAttribute != null;
    }

}
