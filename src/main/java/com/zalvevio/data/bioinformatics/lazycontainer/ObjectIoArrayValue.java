/*
 * Keeps Object values as a jagged array of blocks, one default Object and a raw component Class,
 * on top of the inherited AbstractIoArrayValue state.
 */
package com.zalvevio.data.bioinformatics.lazycontainer;

public class ObjectIoArrayValue extends AbstractIoArrayValue {

    private static final long serialVersionUID = 1L;
    public Object[][] eagerBlocks;
    public Object defaultValue;
    public Class componentType;
}
