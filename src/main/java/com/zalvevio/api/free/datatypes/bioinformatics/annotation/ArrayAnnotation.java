/*
 * Stores one annotation track as a positional array with one value per element, plus an optional
 * map of keyed values for the track as a whole. Reordering goes through a Permutation and replaces
 * only the positional array. The keyed map starts as the shared empty map and becomes a HashMap on
 * the first keyed write. For serialization the object stands in an ArrayAnnotationValue carrying
 * both structures, which restoreState copies back.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.annotation;

import com.zalvevio.api.base.math.permutation.Permutation;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.annotation.ArrayAnnotationValue;

import java.io.ObjectStreamException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ArrayAnnotation implements Replaceable {
    
    static final long serialVersionUID = 9024493022881489589L;
    private Map keyedAnnotations;
    private Object[] indexedAnnotations;

    public ArrayAnnotation(Object[] annotationArray) {
        // The caller's array is kept by reference, so later writes through either reference are
        // visible to the other.
        indexedAnnotations = annotationArray;
        // The shared empty map rejects put with UnsupportedOperationException, which is why the
        // keyed setAnnotation tests for it by identity before writing.
        keyedAnnotations = Collections.EMPTY_MAP;
    }

    public void permute(Permutation permutation) {
        indexedAnnotations = permutation.getPermuted(indexedAnnotations);
    }

    public Object getIndexedAnnotation(int index) {
        // There is no bounds check, so an index outside the current array throws
        // ArrayIndexOutOfBoundsException.
        return indexedAnnotations[index];
    }

    public Object getAnnotation(Object key) {
        return keyedAnnotations.get(key);
    }

    public Iterator getKeyIterator() {
        return keyedAnnotations.keySet().iterator();
    }

    public void setAnnotation(int index, Object value) {
        indexedAnnotations[index] = value;
    }

    public void setAnnotation(Object key, Object value) {
        if (keyedAnnotations == Collections.EMPTY_MAP) {
            // Capacity 1 keeps the map small for the usual case of only a few keyed values per
            // track.
            keyedAnnotations = new HashMap(1);
        }
        keyedAnnotations.put(key, value);
    }

    /**
     * @deprecated 
     *
     */
    public ArrayAnnotation() {
        super();
    }

    /**
     * @deprecated 
     *
     */
    public Object writeReplace() throws ObjectStreamException {
        ArrayAnnotationValue replacement = new ArrayAnnotationValue();
        replacement.annotations = keyedAnnotations;
        replacement.array = indexedAnnotations;
        return replacement;
    }

    /**
     * @deprecated 
     *
     */
    public void restoreState(Object o) {
        ArrayAnnotationValue value = (ArrayAnnotationValue) o;
        keyedAnnotations = value.annotations;
        indexedAnnotations = value.array;
    }
}
