/*
 * One block holding an Object array of elements and a maxSize int.
 */
package com.zalvevio.data.bioinformatics.lazycontainer;

public class LazyIoListBlockValue extends com.zalvevio.data.AbstractValue {

    private static final long serialVersionUID = 1L;
    public Object[] elements;
    public int maxSize;
}
