/*
 * Lazy tracklet that adds no fields, so only its class name sets it apart.
 */
package com.zalvevio.data.bioinformatics.gis.track;

public class FeatureContainerTrackletValue extends AbstractLazyTrackletValue {

    private static final long serialVersionUID = 1L;
}
