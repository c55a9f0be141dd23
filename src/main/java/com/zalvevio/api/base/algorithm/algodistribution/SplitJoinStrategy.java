package com.zalvevio.api.base.algorithm.algodistribution;

public interface SplitJoinStrategy {
}
