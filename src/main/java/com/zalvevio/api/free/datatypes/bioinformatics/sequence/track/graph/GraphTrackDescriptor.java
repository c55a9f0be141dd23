/*
 * Describes a kind of graph track with labels for its minimum and maximum values, and builds graph
 * tracks.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.graph;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.TrackDataSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.TrackDescriptor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.TrackMetaData;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;

public interface GraphTrackDescriptor extends TrackDescriptor {

	/**
	 * The data source is typed only as TrackDataSource, so the compiler does not check that it is
	 * a graph source.
	 */
	GraphTrack createTrack(
		TrackMetaData metaData,
		Sequence sequence,
		LazyReference<?> trackParent,
		TrackDataSource trackDataSource
	);

	String getMinValueDescription();

	String getMaxValueDescription();

}
