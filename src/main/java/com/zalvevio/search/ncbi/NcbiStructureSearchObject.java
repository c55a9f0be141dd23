/*
 * Represents a saved search of the NCBI structure database. It passes the expression with the
 * fixed tag "structure" to AbstractSearchObject and overrides that class's hooks. These hooks
 * create a NcbiStructureSearchCLCObjectValue and read and write the expression in its
 * searchExpression field.
 */
package com.zalvevio.search.ncbi;

import com.zalvevio.data.framework.CLCObjectImplValue;
import com.zalvevio.data.framework.NcbiStructureSearchCLCObjectValue;
import com.zalvevio.datatypes.search.AbstractSearchObject;

/**
 * A saved search of the NCBI structure database.
 */
public class NcbiStructureSearchObject extends AbstractSearchObject {

    private static final long serialVersionUID = 1L;

    public NcbiStructureSearchObject(Object searchExpression) {
        super(searchExpression, "structure");
    }

    /** A search with nothing to search for yet, to restore a saved one into. */
    public static NcbiStructureSearchObject createUninitialized() {
        // Starts with a null expression.
        return new NcbiStructureSearchObject(null);
    }

    @Override
    public String getClassKey() {
        // This fixed key is reported for every instance, whatever its expression.
        return "NcbiStructureSearchObject";
    }

    @Override
    protected CLCObjectImplValue createValue() {
        return new NcbiStructureSearchCLCObjectValue();
    }

    @Override
    protected void setExpressionOf(CLCObjectImplValue value, Object expression) {
        ((NcbiStructureSearchCLCObjectValue) value).searchExpression = expression;
    }

    @Override
    protected Object expressionOf(CLCObjectImplValue value) {
        // The cast fails with a ClassCastException for any value not of the type createValue
        // returns.
        return ((NcbiStructureSearchCLCObjectValue) value).searchExpression;
    }
}
