/*
 * Session on one track that creates data sources and is ended by close.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.track;

public interface TrackSession {
	Track getTrack();
	TrackDataSource createDataSource();
	void close();
}
