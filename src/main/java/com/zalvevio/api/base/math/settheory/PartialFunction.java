package com.zalvevio.api.base.math.settheory;

public interface PartialFunction<A,B> {
}
