package com.zalvevio.api.base.algorithm;

public interface InputChannel<A> {
}
