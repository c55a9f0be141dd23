/*
 * Serializable pairing of a raw map of annotations with an Object array.
 */
package com.zalvevio.data.bioinformatics.annotation;

import java.io.Serializable;
import java.util.Map;

public class ArrayAnnotationValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public Map annotations;
    public Object[] array;
}
