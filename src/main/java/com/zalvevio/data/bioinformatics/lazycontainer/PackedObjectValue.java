/*
 * Carries one public byte array on top of what AbstractValue holds; the array is null until
 * assigned.
 */
package com.zalvevio.data.bioinformatics.lazycontainer;

public class PackedObjectValue extends com.zalvevio.data.AbstractValue {

    private static final long serialVersionUID = 1L;
    public byte[] bytes;
}
