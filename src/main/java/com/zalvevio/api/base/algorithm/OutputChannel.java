package com.zalvevio.api.base.algorithm;

public interface OutputChannel<A> {
}
