/*
 * Adds to SubSymbolContainerValue an int length plus a symbol array described by a unique id, an
 * object id, an eager flag and eager bytes.
 */
package com.zalvevio.data.bioinformatics.sequences.symbol;

public class LazySubSymbolContainerValue extends SubSymbolContainerValue {

    private static final long serialVersionUID = 1L;
    public int length;
    public String symbolArray_uniqueId;
    public int symbolArray_objId;
    public boolean symbolArray_isEager;
    public byte[] symbolArray_eager;
}
