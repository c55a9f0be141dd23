/*
 * The values an attribute accepts: it validates values, offers comparators and an input guide, and
 * can be based on a custom attribute.
 */
package com.zalvevio.api.free.framework.searching;

import com.zalvevio.api.base.attribute_custom.CustomAttribute;
import com.zalvevio.data.Replaceable;

public interface SearchValueDomain extends Replaceable {

    boolean validates(SearchValue value);

    SearchValueComparator[] getComparators();

    SearchGuide getInputGuide();

    String getDescription();

    CustomAttribute getCustomAttribute();

    boolean isBasedOnCustomAttribute();
}
