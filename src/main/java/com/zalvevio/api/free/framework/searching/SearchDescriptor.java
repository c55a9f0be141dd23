/*
 * One search condition: an attribute, a comparator and a value, plus text that shows it.
 */
package com.zalvevio.api.free.framework.searching;

import com.zalvevio.data.Replaceable;

public interface SearchDescriptor extends Replaceable {

    SearchAttribute getAttribute();

    SearchValueComparator getComparator();

    SearchValue getValue();

    String getHumanRepresentation();
}
