package com.zalvevio.api.base.tools;

public interface SequenceEvaluator {
}
