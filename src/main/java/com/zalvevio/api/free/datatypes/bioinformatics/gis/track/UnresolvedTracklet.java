package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

/**
 * The tracklet of a track whose type is not known here.
 */
public interface UnresolvedTracklet extends Tracklet<Object> {
}
