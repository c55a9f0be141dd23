/*
 * Keeps short values as a jagged array of blocks, plus a short default that is 0 until assigned.
 */
package com.zalvevio.data.bioinformatics.lazycontainer;

public class ShortIoArrayValue extends AbstractIoArrayValue {

    private static final long serialVersionUID = 1L;
    public short[][] eagerBlocks;
    public short defaultValue;
}
