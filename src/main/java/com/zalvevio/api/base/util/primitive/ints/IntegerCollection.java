package com.zalvevio.api.base.util.primitive.ints;

public interface IntegerCollection {
}
