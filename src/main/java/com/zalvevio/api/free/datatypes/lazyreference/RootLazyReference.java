package com.zalvevio.api.free.datatypes.lazyreference;

import com.zalvevio.api.base.persistence.model.PersistenceElement;

/**
 * The lazy reference from the holder of a stored object to the object itself.
 */
public class RootLazyReference<T> extends LazyReference<T> {

    private static final long serialVersionUID = 1L;

    private transient PersistenceElement mainObject;

    private transient boolean hasBeenLoaded;

    /** The object while it has not been stored; kept here so it is not held by the global cache. */
    private transient T unstored;

    /**
     * The holder is the first main object, and setMainObject may replace it later.
     */
    public RootLazyReference(ClcObjectHolder holder, String uniqueId) {
        super(holder, uniqueId);
        this.mainObject = holder;
    }

    @Override
    protected T createObject() {
        // A root reference cannot make its object afresh, so asking it to create one fails.
        throw new IllegalStateException("The object of " + mainObject + " is not available");
    }

    @Override
    public PersistenceElement getMainObject() {
        return mainObject;
    }

    public void setMainObject(PersistenceElement mainObject) {
        this.mainObject = mainObject;
    }

    public boolean hasBeenLoaded() {
        return hasBeenLoaded;
    }

    public void setHasBeenLoadedFlag(boolean hasBeenLoaded) {
        this.hasBeenLoaded = hasBeenLoaded;
    }

    @Override
    public synchronized T checkOut() {
        // An object not yet given an id (0) is returned from this field, not from the cache.
        if (unstored != null && getId() == 0) {
            return unstored;
        }
        T object = super.checkOut();
        // Set only after a successful read. A thrown exception, or an object served from the
        // field, leaves the flag as it was.
        hasBeenLoaded = true;
        return object;
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized void checkIn(Object object) {
        // Id 0 means not stored yet. The object is kept here and marked dirty so that it will be
        // written.
        if (getId() == 0) {
            unstored = (T) object;
            setDirty(true);
            return;
        }
        // Once stored, the local copy is dropped so that the cache alone holds the object.
        unstored = null;
        super.checkIn(object);
    }

    @Override
    public synchronized void setId(int id) {
        // The id is set first, so the pending object is checked in under its real id rather than
        // under 0.
        super.setId(id);
        if (id != 0 && unstored != null) {
            T object = unstored;
            unstored = null;
            super.checkIn(object);
        }
    }

    /** True when the object is in memory, so checkOut does not read the file. */
    public synchronized boolean isInMemory() {
        return unstored != null || GlobalLazyReferenceCache.getInstance().contains(this);
    }
}
