package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureShowModelIF;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureStrandMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureFilter;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;

import java.util.List;

/**
 * A FeatureProvider provides a number of FeatureInfos based on
 * a FeatureShowModel and a range.
 */
public interface FeatureProvider {
    /**
     * Add a feature filter
     * @param filter to add
     */
    void addFilter(FeatureFilter filter);

    /**
     * Remove a feature filter from this provider
     * @param filter to remove
     */
    void removeFilter(FeatureFilter filter);

    /**
     * Get AnnotationType/Region pairs according to a FeatureShowModel for a given range
     * @param model to use when fetching the information
     * @param beginning sequence position where the range begins
     * @param end sequence position where the range ends
     * @param alignmentScaleX the scaling factor of the alignment's x direction
     */
    List<FeatureInfo> getFeatures(FeatureShowModelIF model, FeatureStrandMode strandMode, int beginning, int end, double alignmentScaleX);
}
