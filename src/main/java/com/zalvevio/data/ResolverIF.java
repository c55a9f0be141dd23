package com.zalvevio.data;

import com.zalvevio.data.persistence.Resolvable;

/**
 * Looks up the object that restores a stored value object.
 */
public interface ResolverIF {

    /**
     * Returns the Replaceable that restores values of the given value class.
     */
    Replaceable getReplacingObjects(Class<?> valueObjectClass);

    void registerResolvable(Resolvable resolvable);
}
