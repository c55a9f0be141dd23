/*
 * Converts values of type T into annotated sequence features and back again.
 */
package com.zalvevio.api.clc.algorithms.polym;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

public interface FeatureAnnotator<T>
{
    Feature createAnnotated(T t);
    T extract(Feature feature);
}
