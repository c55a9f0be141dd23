/*
 * Adds one untyped search expression to the common CLCObjectImplValue fields.
 */
package com.zalvevio.data.framework;

public class NcbiStructureSearchCLCObjectValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;
    public Object searchExpression;
}
