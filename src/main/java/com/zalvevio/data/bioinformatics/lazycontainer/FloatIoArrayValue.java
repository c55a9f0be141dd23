/*
 * Adds float[][] eagerBlocks and a float defaultValue to the shared array fields.
 */
package com.zalvevio.data.bioinformatics.lazycontainer;

public class FloatIoArrayValue extends AbstractIoArrayValue {

    private static final long serialVersionUID = 1L;
    public float[][] eagerBlocks;
    public float defaultValue;
}
