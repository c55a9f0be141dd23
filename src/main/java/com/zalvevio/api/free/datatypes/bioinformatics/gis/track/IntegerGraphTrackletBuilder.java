package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

/**
 * Builds a graph tracklet of whole numbers.
 */
public interface IntegerGraphTrackletBuilder {
}
