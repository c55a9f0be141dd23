/*
 * A comparison used in a search, with a shown description and an identifier.
 */
package com.zalvevio.api.free.framework.searching;

import com.zalvevio.data.Replaceable;

public interface SearchValueComparator extends Replaceable {

    String getComparatorDescription();

    String getIdentifier();
}
