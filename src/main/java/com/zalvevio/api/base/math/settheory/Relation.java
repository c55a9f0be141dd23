package com.zalvevio.api.base.math.settheory;

public interface Relation<A,B> {
}
