package com.zalvevio.api.base.util.primitive.bools;

public interface BooleanSet {
}
