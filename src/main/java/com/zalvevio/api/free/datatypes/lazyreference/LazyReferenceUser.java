package com.zalvevio.api.free.datatypes.lazyreference;

import java.util.List;

/**
 * An object that holds lazy references to parts of itself, and is itself held by a lazy
 * reference (its parent) or is the top of a stored object.
 */
public interface LazyReferenceUser {

    /**
     * The lazy references to parts of this object, which this object holds itself.
     */
    public List<LazyReference<?>> getLazyChildren();

    public LazyReference<?> getLazyReferenceParent();

    public void setLazyReferenceParent(LazyReference<?> parent);
}
