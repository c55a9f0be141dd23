package com.zalvevio.api.base.util.primitive.ints;

import java.util.Set;

/**
 * An IntegerCollection of int values that can also be had as a boxed java.util.Set.
 */
public interface IntegerSet extends IntegerCollection {

    Set<Integer> toSet();
}
