/*
 * Extends Sequence with data tracks: each track is looked up by its TrackMetaData, which is the
 * key for adding it with a TrackDataSource, fetching, removing, or replacing its metadata.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.Track;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.TrackDataSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.TrackMetaData;

import java.util.List;

public interface TrackedSequence extends Sequence {

	public List<TrackMetaData> listTracks();

	public void addTrack(TrackMetaData meta, TrackDataSource tds);

	public boolean removeTrack(TrackMetaData meta);

	public void changeTrackMetaData(TrackMetaData currentMeta, TrackMetaData newMeta);

	public Track getTrack(TrackMetaData meta);

}
