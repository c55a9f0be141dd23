/*
 * Holds a saved search as an expression plus a fixed database name, and serializes through a value
 * object. writeReplace asks the subclass for an empty value, fills in the base object's state and
 * then the expression through the subclass hook; restoreState reads them back in the same order.
 * Subclasses choose the database, the value type and the field that carries the expression.
 */
package com.zalvevio.datatypes.search;

import com.zalvevio.api.clc.search.SearchObjectIF;
import com.zalvevio.api.clc.search.SeqDbQuery;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.framework.CLCObjectImplValue;

import java.io.ObjectStreamException;

/**
 * A saved search: what is searched for, and in which database.
 */
public abstract class AbstractSearchObject extends AbstractClcObject implements SearchObjectIF, Replaceable {

    private static final long serialVersionUID = 1L;

    private Object searchExpression;
    private final String database;

    protected AbstractSearchObject(Object searchExpression, String database) {
        this.searchExpression = searchExpression;
        this.database = database;
    }

    public Object getSearchExpression() {
        return searchExpression;
    }

    public void setSearchExpression(Object searchExpression) {
        this.searchExpression = searchExpression;
        setDirty(true);
    }

    /** The search as a query of the database: the text of the search expression. */
    public SeqDbQuery getSeqDbQuery() {
        // The text is taken now, so the returned query keeps it even if the expression is replaced
        // later; a null expression gives an empty query.
        final String query = searchExpression == null ? "" : searchExpression.toString();
        return new SeqDbQuery() {
            public String getQuery() {
                return query;
            }

            public String getDb() {
                return database;
            }
        };
    }

    protected abstract CLCObjectImplValue createValue();

    public Object writeReplace() throws ObjectStreamException {
        CLCObjectImplValue value = createValue();
        writeReplaceClcObject(value);
        setExpressionOf(value, searchExpression);
        return value;
    }

    public void restoreState(Object state) throws ObjectStreamException {
        // The state must be a value of the subclass's type, as written by writeReplace; anything
        // else fails the cast.
        CLCObjectImplValue value = (CLCObjectImplValue) state;
        restoreStateClcObject(value);
        searchExpression = expressionOf(value);
    }

    protected abstract void setExpressionOf(CLCObjectImplValue value, Object expression);

    protected abstract Object expressionOf(CLCObjectImplValue value);
}
