/*
 * Collects search descriptors for one search type, optionally tied to a persistence container
 * through its id. Descriptors are added one at a time and read back as an array. For
 * serialization, writeReplace swaps in a SearchExpressionValue, and restoreState takes its fields
 * back.
 */
package com.zalvevio.api.free.framework.searching;

import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.data.search.SearchExpressionValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

class SearchExpressionImpl implements SearchExpression{

	private static final long serialVersionUID = -3380897944936598763L;
	private List<SearchDescriptor> descriptors = new ArrayList<SearchDescriptor>();
	private SearchType searchableType;
	private String containerID;
	
	public SearchExpressionImpl(SearchType searchableType, PersistenceContainer container){
		this.searchableType = searchableType;
		// Without a container, containerID stays null.
		if(container != null)
			containerID = container.getId();
	}

	public String getContainerID() {
        return containerID;
    }
	
	public SearchType searchableType() {
		return searchableType;
	}

	public SearchDescriptor[] getSearchDescriptors() {
		// Returns a new array in insertion order, so changing it leaves the expression as it was;
		// duplicates and nulls added earlier are kept.
		return descriptors.toArray(new SearchDescriptor[0]);
	}

	public void addDescriptor(SearchDescriptor descriptor) {
		descriptors.add(descriptor);
	}
	
    //***Entity support***
	public Object writeReplace() throws ObjectStreamException{
		SearchExpressionValue searchExpressionValue = new SearchExpressionValue();
		searchExpressionValue.searchableType = this.searchableType;
		// The list reference itself is passed, so the value object and this expression share one
		// list, and later additions show up in both.
		searchExpressionValue.descriptors = this.descriptors;
		searchExpressionValue.containerID = this.containerID;
		return searchExpressionValue;
	}
	
	public void restoreState(Object state) throws ObjectStreamException{
		SearchExpressionValue searchExpressionValue = (SearchExpressionValue)state;
		this.searchableType = (SearchType)searchExpressionValue.searchableType;
		this.descriptors = searchExpressionValue.descriptors;
		this.containerID = searchExpressionValue.containerID;
	}
}
