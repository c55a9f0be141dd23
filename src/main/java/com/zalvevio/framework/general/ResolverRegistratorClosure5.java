/*
 * Implements Resolvable by pairing the NcbiStructureSearchCLCObjectValue class with the
 * Replaceable that NcbiStructureSearchObject.createUninitialized returns, which is an
 * uninitialized structure search object.
 */
package com.zalvevio.framework.general;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.framework.NcbiStructureSearchCLCObjectValue;
import com.zalvevio.data.persistence.Resolvable;
import com.zalvevio.search.ncbi.NcbiStructureSearchObject;

class ResolverRegistratorClosure5 implements Resolvable {
    public Class<?> getValueObjectClass() {
        return NcbiStructureSearchCLCObjectValue.class;
    }

    public Replaceable getReplaceable() {
        return NcbiStructureSearchObject.createUninitialized();
    }
}
