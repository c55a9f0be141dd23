/*
 * Adds no fields, so only the common CLCObjectImplValue state is stored.
 */
package com.zalvevio.data.framework;

public class BusyCLCObjectValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;
}
