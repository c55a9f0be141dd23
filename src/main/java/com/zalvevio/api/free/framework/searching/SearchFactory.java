/*
 * Static factory that hides the package-private implementation classes behind the search
 * interfaces, so attributes, domains, comparators, values, descriptors and types are built only
 * through these methods. SearchDefinitions builds its fixed vocabulary with them, and
 * createDefaultDescriptor reads back from SearchDefinitions, so loading either class can trigger
 * the other's initialization. Every method returns a new object on each call.
 */
package com.zalvevio.api.free.framework.searching;

import com.zalvevio.api.base.attribute_custom.CustomAttribute;

public final class SearchFactory {
	
	/**
	 * Decoded once when the class loads, and used as the comparator label of the default
	 * descriptor.
	 */
	private static final String comparatorName = decode("".toCharArray());

	//Blocks the construction of this factory
	private SearchFactory(){}
	
	public static SearchDescriptor createSearchDescriptor(SearchAttribute attribute, SearchValueComparator comp, SearchValue value){
		return new SearchDescriptorImpl(attribute, comp, value);
	}
	public static SearchAttribute createSearchAttribute(SearchValueDomain domain, String internalName, String description){
		return new SearchAttributeImpl(domain, internalName, description);
	}
	public static SearchAttribute createSearchAttribute(CustomAttribute customAttribute){
		return new SearchAttributeImpl(customAttribute);
	}
	public static SearchValueDomain createSearchValueDomain(SearchValueDomainValidatorFunction validator, SearchValueComparator[] comparators, String domainDescription, SearchGuide guide){
		return new SearchValueDomainImpl(validator, comparators, domainDescription, guide);
	}
	public static SearchValueDomain createSearchValueDomain(CustomAttribute customAttribute){
		return new SearchValueDomainImpl(customAttribute);
	}
	public static SearchValue createSearchValue(String value, String description){
		return new SearchValueImpl(value, description);
	}
	public static SearchValueComparator createSearchValueComparator(String comparatorDescription, String internalOperation){
		return new SearchValueComparatorImpl(comparatorDescription, internalOperation);
	}
	public static SearchType createSearchType(Class<?>[] searchableDomains, SearchAttribute[] searchableAttributes, String description){
		return new SearchTypeImpl(searchableDomains, searchableAttributes, description);
	}
	
	/**
	 * Builds a contains condition on the contents attribute, creating a new comparator on every
	 * call instead of reusing one held by the contents domain.
	 */
	public static SearchDescriptor createDefaultDescriptor(){
		return new SearchDescriptorImpl(
				SearchDefinitions.contentsAttribute, 
				SearchFactory.createSearchValueComparator(comparatorName, SearchDefinitions.OP_CONTAINS), 
				new SearchValueImpl("",""));
	}

    private static String decode(char[] chars) {
    	for(int i = 0; i < chars.length; i++) {
    		int key;

    		// Same position-cycling scheme as in SearchDefinitions, but with its own five keys, so
    		// the two decoders give different results for the same input; there is no
    		// single-character step here.
    		switch(i % 5) {
    		case 0:
    			key = 127;
    			break;
    		case 1:
    			key = 48;
    			break;
    		case 2:
    			key = 104;
    			break;
    		case 3:
    			key = 20;
    			break;
    		default:
    			key = 107;
    			break;
    		}

    		chars[i] = (char)(chars[i] ^ key);
    	}

    	return (new String(chars)).intern();
    }
}
