/*
 * Adds char[][] eagerBlocks and a char defaultValue to the shared array fields.
 */
package com.zalvevio.data.bioinformatics.lazycontainer;

public class CharIoArrayValue extends AbstractIoArrayValue {

    private static final long serialVersionUID = 1L;
    public char[][] eagerBlocks;
    public char defaultValue;
}
