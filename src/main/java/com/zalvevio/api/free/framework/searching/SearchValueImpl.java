/*
 * Pairs a search value string with a description. writeReplace swaps the instance for a
 * SearchValueValue during serialization, and restoreState copies both strings back from one.
 */
package com.zalvevio.api.free.framework.searching;

import com.zalvevio.data.search.SearchValueValue;

import java.io.ObjectStreamException;

class SearchValueImpl implements SearchValue {

	private String value, description;
	private static final long serialVersionUID = 5149663183077112148L;

	public SearchValueImpl(String value_, String description_) {
		this.value = value_;
		this.description = description_;
	}

	public String getValue() {
		return value;
	}

	public String getDescription() {
		return description;
	}

	public Object writeReplace() throws ObjectStreamException {
		SearchValueValue ret = new SearchValueValue();
		ret.description = this.description;
		ret.value = this.value;

		return ret;
	}

	public void restoreState(Object stateObject) throws ObjectStreamException {

		// Any other state object type causes a ClassCastException before either field changes.
		SearchValueValue o = (SearchValueValue) stateObject;

		this.value = o.value;
		this.description = o.description;
	}
}
