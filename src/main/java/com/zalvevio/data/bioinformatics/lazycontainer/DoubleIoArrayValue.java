/*
 * Adds double[][] eagerBlocks and a double defaultValue to the shared array fields.
 */
package com.zalvevio.data.bioinformatics.lazycontainer;

public class DoubleIoArrayValue extends AbstractIoArrayValue {

    private static final long serialVersionUID = 1L;
    public double[][] eagerBlocks;
    public double defaultValue;
}
