package com.zalvevio.api.free.datatypes.lazyreference;

/**
 * An object behind a lazy reference that may end up holding nothing, in which case the
 * reference need not be stored.
 */
public interface PerishableReferencedObject {

    /**
     * True when the object holds nothing, so its reference need not be stored.
     */
    public boolean referenceIsEmpty();
}
