/*
 * A predicate deciding whether a given feature is kept or skipped.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.util;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

public interface FeatureFilter {

    public boolean include(Feature feature);
}
