package com.zalvevio.api.free.datatypes.bioinformatics.gis.session.intervalcache;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSessionDataHandler;

/**
 * The handler of an interval whose data is still being fetched for the cache.
 */
public interface IntervalCacheDataHandler<D> extends TrackSessionDataHandler<D> {
}
