package com.zalvevio.api.free.datatypes.lazyreference;

/**
 * A lazy reference that keeps its object apart from its user only when handleLazily says so
 * (e.g. when it is large); otherwise the object is stored inline with the user.
 */
public abstract class ConditionalLazyReference<T> extends LazyReference<T> {

    private static final long serialVersionUID = 1L;

    private transient boolean eagerOnly;

    protected ConditionalLazyReference(LazyReferenceUser user, String uniqueId) {
        super(user, uniqueId);
    }

    /**
     * setId must come before setLazyObject. The cache holds the object softly only when the id is
     * nonzero and the reference is clean; otherwise it holds it strongly.
     */
    protected ConditionalLazyReference(LazyReferenceUser user, String uniqueId, int objId, boolean eagerOnly, T eager) {
        super(user, uniqueId);
        setId(objId);
        this.eagerOnly = eagerOnly;
        if (eagerOnly) {
            GlobalLazyReferenceCache.getInstance().setLazyObject(this, eager);
        }
    }

    /** Whether the object should be stored apart from its user. */
    protected abstract boolean handleLazily(T object);

    @Override
    public boolean isLazy() {
        GlobalLazyReferenceCache cache = GlobalLazyReferenceCache.getInstance();
        // When the object is cached, the object itself decides; checkOut may read it back from a
        // temp file to do so. Otherwise only a stored reference (id != 0) counts as lazy.
        if (cache.contains(this)) {
            return handleLazily(checkOut());
        }
        return getId() != 0;
    }

    @Override
    public synchronized void checkIn(Object object) {
        eagerOnly = false;
        super.checkIn(object);
    }
}
