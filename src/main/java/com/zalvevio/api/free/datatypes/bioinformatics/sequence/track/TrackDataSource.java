/*
 * Source of track data that reports only a length, as an int.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.track;

public interface TrackDataSource {
	int getLength();
}
