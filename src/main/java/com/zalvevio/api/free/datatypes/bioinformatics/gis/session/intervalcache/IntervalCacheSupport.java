package com.zalvevio.api.free.datatypes.bioinformatics.gis.session.intervalcache;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.ResultPart;

/**
 * Cuts and joins result parts of one kind of data, so a cache can hand on exactly the requested interval.
 */
public interface IntervalCacheSupport<D> {

    /** The part of the result from start to end, which lie inside it. */
    ResultPart<D> slice(ResultPart<D> result, int start, int end);

    /** One result covering two adjoining results, the first before the second. */
    ResultPart<D> join(ResultPart<D> first, ResultPart<D> second);
}
