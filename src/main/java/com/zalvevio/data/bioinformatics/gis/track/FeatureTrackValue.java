/*
 * Track value that carries its own raw set of feature types.
 */
package com.zalvevio.data.bioinformatics.gis.track;

public class FeatureTrackValue extends AbstractTrackValue {

    private static final long serialVersionUID = 1L;
    public java.util.Set featureTypes;
}
