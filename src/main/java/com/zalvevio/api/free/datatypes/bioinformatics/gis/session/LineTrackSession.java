package com.zalvevio.api.free.datatypes.bioinformatics.gis.session;

/**
 * A session that only draws a line, with no data.
 */
public interface LineTrackSession extends TrackSession<Void> {
}
