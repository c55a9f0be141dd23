/*
 * Adapts a FeatureAnnotator into Mapper objects for either direction of conversion.
 */
package com.zalvevio.api.clc.algorithms.polym;

import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

public final class FeatureAnnotatorTools
{
    private FeatureAnnotatorTools()
    {
    }

    /**
     * The returned mapper delegates each call to annotator.extract, so it reads values out of
     * features.
     */
    public static <T> Mapper<Feature, T> getFromFeatureMapper(final FeatureAnnotator<T> annotator)
    {
        return new Mapper<Feature, T>()
        {

            public T getMappingOf(Feature feature)
            {
                return annotator.extract(feature);
            }
        };
    }

    /**
     * The returned mapper delegates each call to annotator.createAnnotated, building one feature
     * per value.
     */
    public static <T> Mapper<T, Feature> getToFeatureMapper(final FeatureAnnotator<T> annotator)
    {
        return new Mapper<T, Feature>()
        {

            public Feature getMappingOf(T value)
            {
                return annotator.createAnnotated(value);
            }
        };
    }
}
