/*
 * AbstractLazyTrackValue subclass with no fields of its own; it keeps the metadata and the data
 * reference ids.
 */
package com.zalvevio.data.bioinformatics.sequences.track.feature;

import com.zalvevio.data.bioinformatics.sequences.track.AbstractLazyTrackValue;

public class FeatureTrackImplValue extends AbstractLazyTrackValue {

    private static final long serialVersionUID = 1L;
}
