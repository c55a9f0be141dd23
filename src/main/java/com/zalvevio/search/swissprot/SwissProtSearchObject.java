/*
 * Represents a saved search of the UniProt/Swiss-Prot database. It passes the expression with the
 * fixed tag "swissprot" to AbstractSearchObject. Its overrides keep the expression in the
 * searchExpression field of a SwissProtSearchCLCObjectValue.
 */
package com.zalvevio.search.swissprot;

import com.zalvevio.data.framework.CLCObjectImplValue;
import com.zalvevio.data.framework.SwissProtSearchCLCObjectValue;
import com.zalvevio.datatypes.search.AbstractSearchObject;

/**
 * A saved search of the UniProt/Swiss-Prot database.
 */
public class SwissProtSearchObject extends AbstractSearchObject {

    private static final long serialVersionUID = 1L;

    public SwissProtSearchObject(Object searchExpression) {
        super(searchExpression, "swissprot");
    }

    /** A search with nothing to search for yet, to restore a saved one into. */
    public static SwissProtSearchObject createUninitialized() {
        // Starts with a null expression.
        return new SwissProtSearchObject(null);
    }

    @Override
    public String getClassKey() {
        // This fixed key is reported for every instance, whatever its expression.
        return "SwissProtSearchObject";
    }

    @Override
    protected CLCObjectImplValue createValue() {
        return new SwissProtSearchCLCObjectValue();
    }

    @Override
    protected void setExpressionOf(CLCObjectImplValue value, Object expression) {
        ((SwissProtSearchCLCObjectValue) value).searchExpression = expression;
    }

    @Override
    protected Object expressionOf(CLCObjectImplValue value) {
        // The cast fails with a ClassCastException for any value not of the type createValue
        // returns.
        return ((SwissProtSearchCLCObjectValue) value).searchExpression;
    }
}
