/*
 * Adds a single untyped root object to the common CLCObjectImplValue fields.
 */
package com.zalvevio.data.bioinformatics.tree;

import com.zalvevio.data.framework.CLCObjectImplValue;

public class PhyloTreeValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;
    public Object root;
}
