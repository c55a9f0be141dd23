/*
 * A session on a graph track, giving the track and creating graph data sources.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.graph;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.TrackSession;

public interface GraphTrackSession extends TrackSession {

	GraphTrack getTrack();

	GraphTrackDataSource createDataSource();

}
