/*
 * A searchable attribute: its value domain, internal name, description, and any custom attribute
 * behind it.
 */
package com.zalvevio.api.free.framework.searching;

import com.zalvevio.api.base.attribute_custom.CustomAttribute;
import com.zalvevio.data.Replaceable;

public interface SearchAttribute extends Replaceable {

    SearchValueDomain getValueDomain();

    String getInternalName();

    String getDescription();

    CustomAttribute getCustomAttribute();
}
