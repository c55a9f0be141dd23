/*
 * Serializable base holding one TrackMetaData object, inherited by AbstractLazyTrackValue and
 * through it by the track values below that class.
 */
package com.zalvevio.data.bioinformatics.sequences.track;

import java.io.Serializable;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.TrackMetaData;

public class AbstractTrackValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public TrackMetaData trackMetaData;
}
