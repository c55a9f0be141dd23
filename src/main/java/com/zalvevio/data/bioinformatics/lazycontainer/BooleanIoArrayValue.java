/*
 * Adds boolean[][] eagerBlocks and a boolean defaultValue to the shared array fields.
 */
package com.zalvevio.data.bioinformatics.lazycontainer;

public class BooleanIoArrayValue extends AbstractIoArrayValue {

    private static final long serialVersionUID = 1L;
    public boolean[][] eagerBlocks;
    public boolean defaultValue;
}
