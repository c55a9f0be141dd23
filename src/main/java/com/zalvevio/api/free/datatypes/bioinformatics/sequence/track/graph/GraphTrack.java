/*
 * A graph track with numeric value bounds and text labels for its minimum and maximum, read
 * through sessions.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.graph;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.Track;

public interface GraphTrack extends Track {

	GraphTrackSession createSession();

	double getMinimumValue();

	double getMaximumValue();

	String getMinValueDescription();

	String getMaxValueDescription();

}
