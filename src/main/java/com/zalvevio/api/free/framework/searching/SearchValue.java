/*
 * A value to search for, with its text and a description.
 */
package com.zalvevio.api.free.framework.searching;

import com.zalvevio.data.Replaceable;

public interface SearchValue extends Replaceable {

    String getValue();

    String getDescription();
}
