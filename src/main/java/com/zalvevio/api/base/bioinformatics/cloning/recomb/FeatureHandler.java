/*
 * Decides, through FeatureAction values, what happens to a feature depending on where it lies
 * relative to a cut site: beyond it, between cut sites, or on the boundary, where the caller also
 * passes the feature's sequence. Two shared handlers are provided. Both answer INCLUDE for beyond
 * and between features and differ only at the boundary.
 */
package com.zalvevio.api.base.bioinformatics.cloning.recomb;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

/**
 * behaviour of recombinants when dealing with features that overlap
 * the cut site
 */
public interface FeatureHandler {
    public FeatureAction handleBeyondFeature(Feature feature);
    public FeatureAction handleBetweenFeature(Feature feature);
    public FeatureAction handleBoundaryFeature(Feature feature, BasicSequence featureSequence);
    
    public static FeatureHandler TRUNCATE_BOUNDARY_FEATURE_HANDLER = new FeatureHandler() {
        public FeatureAction handleBeyondFeature(Feature feature) {
            return FeatureAction.INCLUDE;
        }
        
        public FeatureAction handleBetweenFeature(Feature feature) {
            return FeatureAction.INCLUDE;
        }
        
        public FeatureAction handleBoundaryFeature(Feature feature, BasicSequence sequence) {
            // Answers TRUNCATE for every boundary feature and never reads the sequence argument.
            return FeatureAction.TRUNCATE;
        }
    };
    
    public static FeatureHandler INCLUDE_BOUNDARY_FEATURE_HANDLER = new FeatureHandler() {
        public FeatureAction handleBeyondFeature(Feature feature) {
            return FeatureAction.INCLUDE;
        }
        
        public FeatureAction handleBetweenFeature(Feature feature) {
            return FeatureAction.INCLUDE;
        }
        
        public FeatureAction handleBoundaryFeature(Feature feature, BasicSequence sequence) {
            // Here a boundary feature gets INCLUDE, the same answer as the other two cases.
            return FeatureAction.INCLUDE;
        }
    };

}
