/*
 * Track type value that carries a raw set of feature types.
 */
package com.zalvevio.data.bioinformatics.gis.track;

public class FeatureTrackTypeValue extends AbstractTrackTypeValue {

    private static final long serialVersionUID = 1L;
    public java.util.Set featureTypes;
}
