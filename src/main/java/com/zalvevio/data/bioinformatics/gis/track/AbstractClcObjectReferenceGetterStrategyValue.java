/*
 * Stores a path of ids as a String array, and serialization keeps the element order.
 */
package com.zalvevio.data.bioinformatics.gis.track;

public class AbstractClcObjectReferenceGetterStrategyValue extends com.zalvevio.data.AbstractValue {

    private static final long serialVersionUID = 1L;
    public String[] idPath;
}
