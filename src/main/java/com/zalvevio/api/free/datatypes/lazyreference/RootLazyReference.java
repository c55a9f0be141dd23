package com.zalvevio.api.free.datatypes.lazyreference;

import com.zalvevio.api.base.persistence.model.PersistenceElement;

/**
 * The lazy reference from the holder of a stored object to the object itself.
 */
public class RootLazyReference<T> extends LazyReference<T> {

    private static final long serialVersionUID = 1L;

    private transient PersistenceElement mainObject;

    private transient boolean hasBeenLoaded;

    public RootLazyReference(ClcObjectHolder holder, String uniqueId) {
        super(holder, uniqueId);
        this.mainObject = holder;
    }

    @Override
    protected T createObject() {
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
        T object = super.checkOut();
        hasBeenLoaded = true;
        return object;
    }
}
