/*
 * Gives read access to the values of a graph track through an open array session. Its data sources
 * are built with bufferSize, read each position from that session, and take the minimum and
 * maximum from the track, so after close only the value reads fail.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.tracks.graph;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.graph.AbstractGraphTrackDataSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.graph.GraphTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.graph.GraphTrackDataSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.graph.GraphTrackSession;
import com.zalvevio.api.free.datatypes.lazycontainer.IoArray;

/**
 * Reads the values of a graph track from its array while the session is open.
 */
final class GraphTrackSessionImpl implements GraphTrackSession {

    private final GraphTrackImpl track;
    /**
     * Closed and cleared by close; values() then throws IllegalStateException.
     */
    private IoArray.Session.Double values;
    private final int bufferSize;

    /** @param bufferSize the number of values a data source reads at once. */
    GraphTrackSessionImpl(GraphTrackImpl track, IoArray.Session.Double values, int bufferSize) {
        this.track = track;
        this.values = values;
        this.bufferSize = bufferSize;
    }

    public GraphTrack getTrack() {
        return track;
    }

    private IoArray.Session.Double values() {
        if (values == null)
            throw new IllegalStateException("The session is closed");
        return values;
    }

    public GraphTrackDataSource createDataSource() {
        return new AbstractGraphTrackDataSource(bufferSize) {
            public int getLength() {
                return track.getSequence().getLength();
            }

            public double getGraphValue(int position) {
                return values().get(position);
            }

            public double getMinGraphValue() {
                return track.getMinimumValue();
            }

            public double getMaxGraphValue() {
                return track.getMaximumValue();
            }
        };
    }

    /**
     * The null check means a second close does not close the array session again.
     */
    public void close() {
        if (values != null)
            values.close();
        values = null;
    }
}
