package com.zalvevio.datatypes.bioinformatics.sequence.tracks;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.Track;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.TrackDataSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.TrackMetaData;
import com.zalvevio.datatypes.bioinformatics.sequence.AbstractSmartContainerSequence;

import java.util.List;

/**
 * The tracks of a sequence.
 */
public interface SequenceTrackContainer {

    /**
     * The sequence the tracks belong to; tracks are made on it.
     */
    void setSequence(AbstractSmartContainerSequence sequence);

    List<TrackMetaData> listTracks();

    /** Makes a track of the data with the descriptor of the meta data. */
    void addTrack(TrackMetaData meta, TrackDataSource dataSource);

    /**
     * Whether a track was removed.
     */
    boolean removeTrack(TrackMetaData meta);

    void changeTrackMetaData(TrackMetaData currentMeta, TrackMetaData newMeta);

    Track getTrack(TrackMetaData meta);
}
