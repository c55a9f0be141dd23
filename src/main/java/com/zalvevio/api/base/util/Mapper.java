package com.zalvevio.api.base.util;

/** Maps each source value to a target value. */
public interface Mapper<S, T> {

    T getMappingOf(S source);
}
