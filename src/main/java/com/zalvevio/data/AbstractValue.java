package com.zalvevio.data;

import java.io.Serializable;

/**
 * Base of the value objects that Replaceable objects are stored as.
 */
public abstract class AbstractValue implements Serializable {

    /**
     * A fixed id keeps stored values readable after compatible changes to a subclass.
     */
    private static final long serialVersionUID = 1L;
}
