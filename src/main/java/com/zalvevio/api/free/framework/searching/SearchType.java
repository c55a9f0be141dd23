/*
 * A kind of search: the classes it covers, a description and the attributes it can search.
 */
package com.zalvevio.api.free.framework.searching;

import com.zalvevio.data.Replaceable;

public interface SearchType extends Replaceable {

    Class<?>[] getTypes();

    String getDescription();

    SearchAttribute[] getAvailableAttributes();
}
