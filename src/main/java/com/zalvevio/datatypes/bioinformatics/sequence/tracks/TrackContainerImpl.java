/*
 * Keeps the tracks of one sequence in two maps keyed by the meta data id, one holding the track
 * and one its meta data, which each mutating method updates together. Both maps are linked, so
 * listTracks returns the meta data in insertion order. addTrack needs the sequence to be set,
 * since it checks the data length against it and builds the track from it.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.tracks;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.Track;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.TrackDataSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.TrackMetaData;
import com.zalvevio.datatypes.bioinformatics.sequence.AbstractSmartContainerSequence;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The tracks of a sequence, in the order they were added.
 */
public final class TrackContainerImpl implements SequenceTrackContainer, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Transient, so after deserialization it is null until setSequence is called again.
     */
    private transient AbstractSmartContainerSequence sequence;
    private final Map<String, Track> tracks = new LinkedHashMap<String, Track>();
    private final Map<String, TrackMetaData> metaData = new LinkedHashMap<String, TrackMetaData>();

    public TrackContainerImpl(AbstractSmartContainerSequence sequence) {
        this.sequence = sequence;
    }

    public void setSequence(AbstractSmartContainerSequence sequence) {
        this.sequence = sequence;
    }

    public List<TrackMetaData> listTracks() {
        return new ArrayList<TrackMetaData>(metaData.values());
    }

    /**
     * Adding under an id already present replaces the track and its meta data but keeps that
     * entry's old place in the order.
     */
    public void addTrack(TrackMetaData meta, TrackDataSource dataSource) {
        if (dataSource.getLength() != sequence.getLength())
            throw new IllegalArgumentException("Track of length " + dataSource.getLength() + " for a sequence of " + sequence.getLength());
        Track track = meta.getTrackDescriptor().createTrack(meta, sequence, null, dataSource);
        tracks.put(meta.getId(), track);
        metaData.put(meta.getId(), meta);
    }

    public boolean removeTrack(TrackMetaData meta) {
        metaData.remove(meta.getId());
        return tracks.remove(meta.getId()) != null;
    }

    public void changeTrackMetaData(TrackMetaData currentMeta, TrackMetaData newMeta) {
        // The track moves to the new id at the end of the order, even when the new id equals the
        // old one.
        Track track = tracks.remove(currentMeta.getId());
        metaData.remove(currentMeta.getId());
        if (track == null)
            throw new IllegalArgumentException("No track " + currentMeta);
        tracks.put(newMeta.getId(), track);
        metaData.put(newMeta.getId(), newMeta);
    }

    public Track getTrack(TrackMetaData meta) {
        return tracks.get(meta.getId());
    }
}
