/*
 * Implements Resolvable by pairing the SwissProtSearchCLCObjectValue class with the Replaceable
 * that SwissProtSearchObject.createUninitialized returns, which is an uninitialized search object.
 */
package com.zalvevio.framework.general;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.framework.SwissProtSearchCLCObjectValue;
import com.zalvevio.data.persistence.Resolvable;
import com.zalvevio.search.swissprot.SwissProtSearchObject;

class ResolverRegistratorClosure4 implements Resolvable {
    public Class<?> getValueObjectClass() {
        return SwissProtSearchCLCObjectValue.class;
    }

    public Replaceable getReplaceable() {
        return SwissProtSearchObject.createUninitialized();
    }
}
