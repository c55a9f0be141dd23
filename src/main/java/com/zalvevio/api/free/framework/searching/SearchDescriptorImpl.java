/*
 * Holds one search condition as an attribute, a comparator and a value, and renders it as readable
 * text. For serialization, writeReplace hands the stream a SearchDescriptorValue carrying the same
 * three references, and restoreState copies them back from such an object.
 */
package com.zalvevio.api.free.framework.searching;

import com.zalvevio.data.search.SearchDescriptorValue;

import java.io.ObjectStreamException;

class SearchDescriptorImpl implements SearchDescriptor{

	private static final long serialVersionUID = 4033388135654239173L;
	private SearchAttribute att;
	private SearchValueComparator comp;
	private SearchValue val;

	public SearchDescriptorImpl(SearchAttribute att, SearchValueComparator comp, SearchValue val){
		this.att = att;
		this.comp = comp;
		this.val = val;
	}
	
	public SearchAttribute getAttribute() {
		return att;
	}

	public SearchValueComparator getComparator() {
		return comp;
	}

	public SearchValue getValue() {
		return val;
	}
	
    public String getHumanRepresentation(){
    	// Joins the attribute description, the comparator description and the raw value with
    	// single spaces; a null attribute, comparator or value throws NullPointerException.
    	return att.getDescription()+" "+comp.getComparatorDescription()+" "+val.getValue();
    }
    
    //***Entity support***
	public Object writeReplace() throws ObjectStreamException{
		SearchDescriptorValue searchDescriptorValue = new SearchDescriptorValue();
		searchDescriptorValue.att = this.att;
		searchDescriptorValue.comp = this.comp;
		searchDescriptorValue.val = this.val;
		return searchDescriptorValue;
	}
	
	public void restoreState(Object state) throws ObjectStreamException{
		// The state must be a SearchDescriptorValue whose fields hold the matching types, or a
		// ClassCastException is thrown.
		SearchDescriptorValue searchDescriptorValue = (SearchDescriptorValue)state;
		this.att = (SearchAttribute)searchDescriptorValue.att;
		this.comp = (SearchValueComparator)searchDescriptorValue.comp;
		this.val = (SearchValue)searchDescriptorValue.val;
	}
}
