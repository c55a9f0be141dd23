/*
 * List stored in blocks, holding a default block size, arrays of block sizes, ids and unique ids,
 * and eager blocks as Objects.
 */
package com.zalvevio.data.bioinformatics.lazycontainer;

public class DefaultIoListValue extends com.zalvevio.data.AbstractValue {

    private static final long serialVersionUID = 1L;
    public int defaultBlockSize;
    public int[] blockSizes;
    public int[] blockIds;
    public String[] blockUniqueIds;
    public Object[] eagerBlocks;
}
