package com.zalvevio.api.base.algorithm.parameter.keys;

public interface Key<A> {
}
