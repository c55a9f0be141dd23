/*
 * Serializable track metadata: name, description and id strings plus a TrackDescriptor object,
 * which must itself be serializable when written.
 */
package com.zalvevio.data.bioinformatics.sequences.track;

import java.io.Serializable;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.TrackDescriptor;

public class TrackMetaDataValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String name;
    public String description;
    public TrackDescriptor trackDescriptor;
    public String id;
}
