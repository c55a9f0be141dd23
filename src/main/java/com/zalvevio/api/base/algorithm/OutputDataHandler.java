package com.zalvevio.api.base.algorithm;

public interface OutputDataHandler<A> {
}
