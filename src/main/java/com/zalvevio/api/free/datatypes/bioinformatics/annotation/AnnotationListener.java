package com.zalvevio.api.free.datatypes.bioinformatics.annotation;

/**
 * Is told when a value of an annotation array changes.
 */
public interface AnnotationListener {

    void annotationChanged(Object key, int row, Object value);
}
