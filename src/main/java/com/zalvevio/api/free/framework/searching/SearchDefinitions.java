/*
 * Builds the fixed search vocabulary: attribute and operator labels, three value domains, four
 * attributes and four search types keyed by data class, exposed as an unmodifiable list. Domains
 * feed attributes and attributes feed search types, all built through SearchFactory. Static fields
 * initialize in textual order, so the label array must be filled before any attribute calls a
 * domain method, and the types must exist before the list is built. Every label passes through
 * toChars and then decode when the class loads.
 */
package com.zalvevio.api.free.framework.searching;

import com.zalvevio.api.base.attribute_custom.CustomAttribute;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchDefinitions {
	
	/* Search definition strings */	
	public static String ATTR_CONTENTS = decode(toChars(""));
	public static String ATTR_NAME = decode(toChars(""));
	public static String ATTR_LATINNAME = decode(toChars(""));
	public static String ATTR_LENGTH = decode(toChars(""));
	public static String OP_EQUALS = "";
	public static String OP_GTE = decode(toChars(""));
	public static String OP_LTE = decode(toChars(""));
	public static String OP_CONTAINS = decode(toChars(""));
	/**
	 * Comparator and domain labels looked up by index; the domain methods read indices 0 to 6.
	 */
	private static final String[] strings;
	
	static{
		// This block sits above the attribute fields because getTextDomain and getIntegerDomain
		// read the array; placed after them, the array would still be null when they run.
		strings  = new String[] {
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars("")),
		};
	}
	
	/**
	 * Each domain method builds a new domain on every call, so no two attributes share a domain
	 * instance.
	 */
	public static final SearchAttribute 
	contentsAttribute = SearchFactory.createSearchAttribute(getTextDomain(), decode(toChars("")), ATTR_CONTENTS),
	nameAttribute = SearchFactory.createSearchAttribute(getTextDomain(), decode(toChars("")), ATTR_NAME),
	latinnameAttribute = SearchFactory.createSearchAttribute(getTextDomain(), decode(toChars("")), ATTR_LATINNAME),
	lengthAttribute = SearchFactory.createSearchAttribute(getIntegerDomain(), decode(toChars("")), ATTR_LENGTH);
	
	
	/**
	 * Sequence and its protein and nucleotide subtypes accept all four attributes, while the
	 * general object type accepts only contents and name.
	 */
	public static final SearchType
	clcObjectSearchType = SearchFactory.createSearchType(new Class[] {ClcObject.class}, new SearchAttribute[] {contentsAttribute, nameAttribute}, decode(toChars(""))),
	sequenceSearchType = SearchFactory.createSearchType(new Class[] {Sequence.class}, new SearchAttribute[] {contentsAttribute, nameAttribute, lengthAttribute, latinnameAttribute}, decode(toChars(""))),
	proteinSequenceSearchType = SearchFactory.createSearchType(new Class[] {ProteinSequence.class}, new SearchAttribute[] {contentsAttribute, nameAttribute, lengthAttribute, latinnameAttribute}, decode(toChars(""))),
	nucleotideSequenceSearchType = SearchFactory.createSearchType(new Class[] {NucleotideSequence.class}, new SearchAttribute[] {contentsAttribute, nameAttribute, lengthAttribute, latinnameAttribute}, decode(toChars("")));

	private static List<SearchType> searchTypes = new ArrayList<SearchType>();
	static{
		searchTypes.add(sequenceSearchType);
		searchTypes.add(proteinSequenceSearchType);
		searchTypes.add(nucleotideSequenceSearchType);
		searchTypes.add(clcObjectSearchType);
		// The field is replaced by a read-only view, so callers of getSearchTypes cannot add or
		// remove types; the sequence types come before the general object type.
		searchTypes = Collections.unmodifiableList(searchTypes);
	}
		
	public static List<SearchType> getSearchTypes(){
		return searchTypes;
	}
	
	public static boolean pending;
	public static boolean a;
	
	/**
	 * Accepts any text like getTextDomain, but equality is its only comparator, with no contains.
	 */
	public static SearchValueDomain getExactStringDomain(){
		return SearchFactory.createSearchValueDomain(
				new TextValidator(), 
				new SearchValueComparator[]{
						SearchFactory.createSearchValueComparator(strings[2], OP_EQUALS)
					}, 
				strings[0], 
				null);
	}
	
	public static SearchValueDomain getTextDomain(){
		return SearchFactory.createSearchValueDomain(
				new TextValidator(), 
				new SearchValueComparator[]{
						SearchFactory.createSearchValueComparator(strings[2], OP_EQUALS),
						SearchFactory.createSearchValueComparator(strings[1], OP_CONTAINS)
					}, 
				strings[0], 
				null);
	}
	
	/**
	 * Values must parse as an int; the comparators are equality, less-or-equal and
	 * greater-or-equal, and the guide carries two selections, 1 to 6 and 4 to 7.
	 */
	public static SearchValueDomain getIntegerDomain(){
		return SearchFactory.createSearchValueDomain(
				new IntegerValidator(), 
				new SearchValueComparator[]{
						SearchFactory.createSearchValueComparator(strings[2], OP_EQUALS),
						SearchFactory.createSearchValueComparator(strings[6], OP_LTE),
						SearchFactory.createSearchValueComparator(strings[3], OP_GTE)
					}, 
				strings[5], 
				new SearchGuide(
						strings[4],
						"",
						new SearchGuide.GuideSelection[] {
								new SearchGuide.GuideSelection(1, 6),
								new SearchGuide.GuideSelection(4, 7)
						}));
	}
	
	public static final class TextValidator implements SearchValueDomainValidatorFunction{
		private static final long serialVersionUID = -1564852787223039315L;
		public boolean validate(SearchValue value) {
			return true;
		}
	}
	
	public static final class IntegerValidator implements SearchValueDomainValidatorFunction{
		private static final long serialVersionUID = -7957557863141844561L;
		public boolean validate(SearchValue value) {
			try{
				// The parsed number is thrown away; only success matters. Signed numbers pass,
				// while blanks, decimals, null and numbers outside the int range throw and are
				// rejected.
				Integer.parseInt(value.getValue());
			} catch (NumberFormatException ex) {
				return false;
			}
			return true;
		}
	}
	
	public static final class CustomAttributeValidator implements SearchValueDomainValidatorFunction{
		private static final long serialVersionUID = -151503415045934099L;
		private CustomAttribute customAttribute;
		
		public void setCustomAttribute(CustomAttribute customAttribute){
			this.customAttribute = customAttribute;
		}

		public boolean validate(SearchValue value) {
			
			CustomAttribute att = customAttribute;
			// Returns false when no custom attribute has been set and pending is false; otherwise
			// the raw string goes to the custom attribute's own validate.
			if(!pending && att == null){
				return false;
			}
			return att.validate(value.getValue());
		}
	}
	
    // a single character gets an extra XOR before decoding
    private static char[] toChars(String s) {
    	// The array is a new copy from toCharArray, so decode may overwrite it in place; empty and
    	// longer strings come back unchanged.
    	char[] chars = s.toCharArray();
    	if(chars.length == 1) {
    		chars[0] ^= 0x22;
    	}
    	return chars;
    }
    
    private static String decode(char[] chars) {
    	for(int i = 0; i < chars.length; i++) {
    		int key;

    		// The key depends on the position modulo 5, so position 5 reuses the key of position 0
    		// and the pattern repeats every five characters.
    		switch(i % 5) {
    		case 0:
    			key = 92;
    			break;
    		case 1:
    			key = 33;
    			break;
    		case 2:
    			key = 79;
    			break;
    		case 3:
    			key = 92;
    			break;
    		default:
    			key = 34;
    			break;
    		}

    		chars[i] = (char)(chars[i] ^ key);
    	}

    	// Interning makes equal results the same String object.
    	return (new String(chars)).intern();
    }	
}
