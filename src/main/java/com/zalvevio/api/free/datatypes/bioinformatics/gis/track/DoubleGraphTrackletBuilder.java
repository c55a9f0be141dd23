package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

/**
 * Builds a graph tracklet of decimal numbers.
 */
public interface DoubleGraphTrackletBuilder {
}
