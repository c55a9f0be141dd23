/*
 * Adds int[][] eagerBlocks and an int defaultValue to the shared array fields.
 */
package com.zalvevio.data.bioinformatics.lazycontainer;

public class IntIoArrayValue extends AbstractIoArrayValue {

    private static final long serialVersionUID = 1L;
    public int[][] eagerBlocks;
    public int defaultValue;
}
