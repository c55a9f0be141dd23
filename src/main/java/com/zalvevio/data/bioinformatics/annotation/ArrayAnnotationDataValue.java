/*
 * Serializable holder for a size, a map from arbitrary keys to ArrayAnnotation entries, and an
 * isUndoing flag, all in public fields.
 */
package com.zalvevio.data.bioinformatics.annotation;

import java.io.Serializable;
import com.zalvevio.api.free.datatypes.bioinformatics.annotation.ArrayAnnotation;
import java.util.Map;

public class ArrayAnnotationDataValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public int size;
    public Map<Object, ArrayAnnotation> arrayAnnotations;
    public boolean isUndoing;
}
