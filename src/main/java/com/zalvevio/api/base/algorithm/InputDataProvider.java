package com.zalvevio.api.base.algorithm;

public interface InputDataProvider<A> {
}
