package com.zalvevio.api.base.algorithm.parameter.keys;

public class IntegerKey {
}
