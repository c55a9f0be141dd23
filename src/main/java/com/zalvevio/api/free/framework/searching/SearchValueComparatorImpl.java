/*
 * Describes one comparison operator for searches by a readable description, which toString
 * returns, and a short identifier. writeReplace copies both strings into a
 * SearchValueComparatorValue for serialization, and restoreState copies them back.
 */
package com.zalvevio.api.free.framework.searching;

import com.zalvevio.data.search.SearchValueComparatorValue;

import java.io.ObjectStreamException;

class SearchValueComparatorImpl implements SearchValueComparator {
	private String description, identifier;
	private static final long serialVersionUID = -337785770008387885L;

	/**
	 * The second argument becomes the identifier that getIdentifier returns.
	 */
	public SearchValueComparatorImpl(String description_, String shortHand) {
		this.description = description_;
		this.identifier = shortHand;
	}

	public String getComparatorDescription() {
		return description;
	}

	public String getIdentifier() {
		return identifier;
	}

	@Override
	public String toString() {
		return this.getComparatorDescription();
	}

	public Object writeReplace() throws ObjectStreamException {
		SearchValueComparatorValue ret = new SearchValueComparatorValue();
		ret.description = this.description;
		ret.identifier = this.identifier;

		return ret;
	}

	/**
	 * Any state object other than a SearchValueComparatorValue causes a ClassCastException before
	 * either field changes.
	 */
	public void restoreState(Object stateObject) throws ObjectStreamException {
		SearchValueComparatorValue o = (SearchValueComparatorValue) stateObject;

		this.description = o.description;
		this.identifier = o.identifier;
	}
}
