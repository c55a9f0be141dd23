package com.zalvevio.api.free.datatypes.lazyreference;

import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.List;

/**
 * A container whose contained objects are kept behind lazy references once it is stored; until
 * then they are held eagerly.
 */
public interface LazyReferenceClcObjectContainer<T extends ClcObject> extends LazyReferenceUser {

    public List<T> getEagerContainedObjects();

    /** Moves the eagerly held contained objects behind lazy references. */
    public void effectEagerToLazyTransition();
}
