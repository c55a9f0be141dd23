/*
 * A search of one type within a container, made of descriptors that can be added.
 */
package com.zalvevio.api.free.framework.searching;

import com.zalvevio.data.Replaceable;

public interface SearchExpression extends Replaceable {

    String getContainerID();

    SearchType searchableType();

    SearchDescriptor[] getSearchDescriptors();

    void addDescriptor(SearchDescriptor descriptor);
}
