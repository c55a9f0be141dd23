package com.zalvevio.api.base.algorithm.parameter.interpreters;

public class SimpleSequencesSplitParameters {
}
