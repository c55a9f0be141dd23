/*
 * Adds byte[][] eagerBlocks and a byte defaultValue to the shared array fields.
 */
package com.zalvevio.data.bioinformatics.lazycontainer;

public class ByteIoArrayValue extends AbstractIoArrayValue {

    private static final long serialVersionUID = 1L;
    public byte[][] eagerBlocks;
    public byte defaultValue;
}
