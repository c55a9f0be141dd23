package com.zalvevio.api.base.math.misc;

/** How values over a range are combined into one. */
public enum Aggregate {
    MINIMUM,
    AVERAGE,
    MAXIMUM
}
