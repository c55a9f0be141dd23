package com.zalvevio.api.base.math.permutation;

public interface Permutation {
}
