/*
 * Adds a data-reference unique id string and an int id to AbstractTrackValue;
 * BeanFeatureTrackImplValue, FeatureTrackImplValue and GraphTrackImplValue extend it.
 */
package com.zalvevio.data.bioinformatics.sequences.track;


public class AbstractLazyTrackValue extends AbstractTrackValue {

    public String dataReferenceUniqueId;
    public int dataReferenceId;

    private static final long serialVersionUID = 1L;
}
