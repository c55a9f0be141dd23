package com.zalvevio.data.persistence;

import com.zalvevio.data.Replaceable;

/**
 * Pairs a stored value class with a fresh instance of the object that is restored from it.
 */
public interface Resolvable {

    /**
     * The value class whose data fills the object returned by getReplaceable.
     */
    Class<?> getValueObjectClass();

    Replaceable getReplaceable();
}
