package com.zalvevio.data.bioinformatics.lazycontainer;

import com.zalvevio.data.AbstractValue;

/**
 * The stored common part of the block-wise arrays.
 */
public class AbstractIoArrayValue extends AbstractValue {

    private static final long serialVersionUID = 1L;
    /**
     * length is an int, so one array here holds at most Integer.MAX_VALUE entries.
     */
    public int length;
    public int blockSize;
    public java.util.Map aggregates;
}
