package com.zalvevio.api.base.algorithm.parameter;

public class AlgoParameters {
}
