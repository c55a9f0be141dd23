package com.zalvevio.data.bioinformatics.lazycontainer;

/**
 * Adds long[][] eagerBlocks and a long defaultValue to the shared array fields.
 */
public class LongIoArrayValue extends AbstractIoArrayValue {

    private static final long serialVersionUID = 1L;
    public long[][] eagerBlocks;
    public long defaultValue;
}
