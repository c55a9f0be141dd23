/*
 * A saved search against the database named "local", serialized through a
 * PersistenceModelSearchObjectValue whose searchExpression field carries the expression.
 */
package com.zalvevio.datatypes.search;

import com.zalvevio.data.framework.CLCObjectImplValue;
import com.zalvevio.data.search.PersistenceModelSearchObjectValue;

/**
 * A saved search of the data location.
 */
public class PersistenceModelSearchObject extends AbstractSearchObject {

    private static final long serialVersionUID = 1L;

    public PersistenceModelSearchObject(Object searchExpression) {
        super(searchExpression, "local");
    }

    /** A search with nothing to search for yet, to restore a saved one into. */
    public static PersistenceModelSearchObject createUninitialized() {
        // The null expression stays until restoreState fills it from a saved value.
        return new PersistenceModelSearchObject(null);
    }

    @Override
    public String getClassKey() {
        return "PersistenceModelSearchObject";
    }

    @Override
    protected CLCObjectImplValue createValue() {
        return new PersistenceModelSearchObjectValue();
    }

    @Override
    protected void setExpressionOf(CLCObjectImplValue value, Object expression) {
        ((PersistenceModelSearchObjectValue) value).searchExpression = expression;
    }

    @Override
    protected Object expressionOf(CLCObjectImplValue value) {
        // The cast holds for values made by createValue; a value of another type fails here.
        return ((PersistenceModelSearchObjectValue) value).searchExpression;
    }
}
