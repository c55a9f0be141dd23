/*
 * Adds two public lists, logEntries and dates, to the state of CLCObjectImplValue.
 */
package com.zalvevio.api.free.datatypes.batch;

public class AlgoLogValue extends com.zalvevio.data.framework.CLCObjectImplValue {

    private static final long serialVersionUID = 1L;
    public java.util.List logEntries;
    public java.util.List dates;
}
