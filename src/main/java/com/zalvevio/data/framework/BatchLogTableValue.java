/*
 * Adds an untyped log array to the common CLCObjectImplValue fields.
 */
package com.zalvevio.data.framework;

public class BatchLogTableValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;
    public Object[] log;
}
