/*
 * Adds one untyped search expression to the common CLCObjectImplValue fields.
 */
package com.zalvevio.data.search;

public class PersistenceModelSearchObjectValue extends com.zalvevio.data.framework.CLCObjectImplValue {

    private static final long serialVersionUID = 1L;
    public Object searchExpression;
}
