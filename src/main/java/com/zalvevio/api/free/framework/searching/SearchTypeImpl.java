/*
 * Holds a search type: the classes it applies to, the attributes that may be searched, and a
 * description that toString also returns. Under Java serialization, writeReplace swaps the
 * instance for a SearchTypeValue carrying the same three fields. restoreState copies such a value
 * back into an instance and rebuilds both arrays.
 */
package com.zalvevio.api.free.framework.searching;

import com.zalvevio.data.search.SearchTypeValue;

import java.io.ObjectStreamException;

class SearchTypeImpl implements SearchType {

	private Class<?>[] types;
	private String description;
	private SearchAttribute[] attributes;
	private static final long serialVersionUID = -3554030268344462321L;

	/**
	 * Stores the arrays by reference, so later changes made by the caller show through the
	 * getters.
	 */
	public SearchTypeImpl(Class<?>[] types_, SearchAttribute[] attributes_, String description_) {
		this.types = types_;
		this.description = description_;
		this.attributes = attributes_;
	}

	public Class<?>[] getTypes() {
		return types;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public String toString() {
		return this.description;
	}

	public SearchAttribute[] getAvailableAttributes() {
		return attributes;
	}

	public Object writeReplace() throws ObjectStreamException {
		SearchTypeValue ret = new SearchTypeValue();
		ret.types = this.types;
		ret.description = this.description;
		ret.attributes = this.attributes;

		return ret;
	}

	public void restoreState(Object stateObject) throws ObjectStreamException {
		boolean b = SearchDefinitions.a;
		SearchTypeValue o = (SearchTypeValue) stateObject;

		this.description = o.description;

		// Each element is cast on its own, so a non-Class entry fails with ClassCastException, and
		// a null array fails when its length is read.
		Object[] arr = o.types;
		this.types = new Class<?>[arr.length];
		for (int j = 0; j < arr.length; ++j) {
			Object item = arr[j];
			this.types[j] = (Class<?>) item;
			if (b) {
				break;
			}
		}

		arr = o.attributes;
		this.attributes = new SearchAttribute[arr.length];
		for (int j = 0; j < arr.length; ++j) {
			Object item = arr[j];
			this.attributes[j] = (SearchAttribute) item;
			if (b) {
				break;
			}
		}
	}
}
