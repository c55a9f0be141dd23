package com.zalvevio.api.base.algorithm.parameter;

public interface ParameterValueDefinition {
}
