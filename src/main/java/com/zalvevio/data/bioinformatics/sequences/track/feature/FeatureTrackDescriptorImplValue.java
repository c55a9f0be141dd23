/*
 * Adds one set of type-restriction strings to AbstractTrackDescriptorValue; the declared Set type
 * guarantees no ordering.
 */
package com.zalvevio.data.bioinformatics.sequences.track.feature;

import com.zalvevio.data.bioinformatics.sequences.track.AbstractTrackDescriptorValue;

public class FeatureTrackDescriptorImplValue extends AbstractTrackDescriptorValue {

    public java.util.Set<String> typeRestriction;

    private static final long serialVersionUID = 1L;
}
