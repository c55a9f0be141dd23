package com.zalvevio.data;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * An object that is stored as a value object: writeReplace gives the value written in its place,
 * restoreState fills a fresh instance (handed out by a Resolvable) from the value read back.
 */
public interface Replaceable extends Serializable {

    /**
     * Called on writing; its result is stored instead of this object.
     */
    Object writeReplace() throws ObjectStreamException;

    /**
     * Called on a fresh instance, with the value that was read back.
     */
    void restoreState(Object value) throws ObjectStreamException;
}
