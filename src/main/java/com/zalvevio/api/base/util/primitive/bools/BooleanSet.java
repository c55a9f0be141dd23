package com.zalvevio.api.base.util.primitive.bools;

import java.util.Set;

public interface BooleanSet extends BooleanCollection {

    /** Replaces the set by its complement in the value range. */
    void complement();

    Set<Boolean> toSet();
}
