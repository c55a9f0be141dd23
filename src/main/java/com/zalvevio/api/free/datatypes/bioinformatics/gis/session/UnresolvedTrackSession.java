package com.zalvevio.api.free.datatypes.bioinformatics.gis.session;

/**
 * The session of a track whose type is not known here; it gives no data.
 */
public interface UnresolvedTrackSession extends TrackSession<Object> {
}
