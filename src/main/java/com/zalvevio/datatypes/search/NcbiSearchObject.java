package com.zalvevio.datatypes.search;

import com.zalvevio.data.framework.CLCObjectImplValue;
import com.zalvevio.data.framework.NcbiSearchCLCObjectValue;

/**
 * A saved search of the NCBI nucleotide database.
 */
public class NcbiSearchObject extends AbstractSearchObject {

    private static final long serialVersionUID = 1L;

    public NcbiSearchObject(Object searchExpression) {
        // getDb returns "nucleotide" as the database for every NCBI search.
        super(searchExpression, "nucleotide");
    }

    /** A search with nothing to search for yet, to restore a saved one into. */
    public static NcbiSearchObject createUninitialized() {
        // Until restored, the search has no expression and gives an empty query.
        return new NcbiSearchObject(null);
    }

    @Override
    public String getClassKey() {
        return "NcbiSearchObject";
    }

    @Override
    protected CLCObjectImplValue createValue() {
        return new NcbiSearchCLCObjectValue();
    }

    /**
     * The value must be the NcbiSearchCLCObjectValue made by createValue, or the cast throws
     * ClassCastException.
     */
    @Override
    protected void setExpressionOf(CLCObjectImplValue value, Object expression) {
        ((NcbiSearchCLCObjectValue) value).searchExpression = expression;
    }

    @Override
    protected Object expressionOf(CLCObjectImplValue value) {
        return ((NcbiSearchCLCObjectValue) value).searchExpression;
    }
}
