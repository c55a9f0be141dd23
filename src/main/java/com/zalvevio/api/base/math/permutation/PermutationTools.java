package com.zalvevio.api.base.math.permutation;

public class PermutationTools {
}
