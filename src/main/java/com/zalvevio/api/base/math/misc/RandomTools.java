package com.zalvevio.api.base.math.misc;

public class RandomTools {
}
