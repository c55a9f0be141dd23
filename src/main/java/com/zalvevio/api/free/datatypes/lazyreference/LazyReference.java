package com.zalvevio.api.free.datatypes.lazyreference;

import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceElement;

import java.io.Serializable;
import java.util.UUID;

/**
 * A reference to a part of a stored object that is loaded only when it is checked out. A part
 * that has been stored has an id (its number in the packed file of the main object); a new part
 * is created with createObject. The loaded object is kept by the GlobalLazyReferenceCache,
 * which may move it out of memory into a temporary file.
 */
public abstract class LazyReference<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Number of the object in the packed file of the main object; 0 if never stored. */
    protected int id;

    /**
     * uniqueId is serialized; the cache key is not.
     */
    private String uniqueId;

    private transient LazyReferenceUser user;

    private transient boolean dirty;

    /**
     * The key is per instance and transient, so a restored copy of this reference gets its own
     * cache entry and does not share the original's.
     */
    private transient GlobalLazyReferenceCache.LazyCacheKey cacheKey;

    protected LazyReference(LazyReferenceUser user, String uniqueId) {
        this.user = user;
        this.uniqueId = uniqueId;
    }

    protected LazyReference(String uniqueId) {
        this(null, uniqueId);
    }

    public static String getNewUniqueId() {
        return UUID.randomUUID().toString();
    }

    /** Creates the object when the reference has never been stored. */
    protected abstract T createObject();

    /** Sets the transient context on an object read back from a file; does nothing by default. */
    public void setContextOn(T object) throws PersistenceExceptionUnchecked {
    }

    @SuppressWarnings("unchecked")
    public synchronized T checkOut() throws PersistenceExceptionUnchecked {
        GlobalLazyReferenceCache cache = GlobalLazyReferenceCache.getInstance();
        Object object = cache.getLazyObject(this);
        // The object is fetched or created only when the cache has no entry for this reference.
        if (object == null && !cache.contains(this)) {
            // A nonzero id means the object was stored and is read through its container.
            // Otherwise it is created new and marked dirty before setLazyObject, so the cache
            // holds it strongly.
            boolean fetched = id != 0;
            if (fetched) {
                object = fetch();
            } else {
                object = createObject();
                dirty = true;
            }
            cache.setLazyObject(this, object);
            adopt(object);
            if (fetched) {
                setContextOn((T) object);
            }
        }
        return (T) object;
    }

    public synchronized void checkIn(Object object) {
        // This replaces any cached object and deletes its temp file.
        GlobalLazyReferenceCache.getInstance().setLazyObject(this, object);
        dirty = true;
        adopt(object);
    }

    private Object fetch() {
        PersistenceElement main = getMainObject();
        PersistenceContainer container = main == null ? null : main.getParent();
        // Loading needs a main object that has a parent container. Otherwise an
        // IllegalStateException is thrown, wrapped in PersistenceExceptionUnchecked.
        if (container == null) {
            throw new PersistenceExceptionUnchecked(new IllegalStateException(
                    "Stored object " + id + " can not be loaded: it is not in a data location"));
        }
        return container.fetchLazyObject(this);
    }

    private void adopt(Object object) {
        if (object instanceof LazyReferenceUser) {
            setAsParentOnLazyChildren((LazyReferenceUser) object);
        }
    }

    /** Makes this the parent of the object and the object the user of its lazy children. */
    public void setAsParentOnLazyChildren(LazyReferenceUser object) {
        object.setLazyReferenceParent(this);
        for (LazyReference<?> child : object.getLazyChildren()) {
            child.setUser(object);
        }
    }

    /** True when the reference has an object, stored or held in memory. */
    public boolean exists() {
        // This is true when the reference was stored or the cache holds an object for it right
        // now.
        return id != 0 || GlobalLazyReferenceCache.getInstance().contains(this);
    }

    /** True when the object is kept apart from its user when stored. */
    public boolean isLazy() {
        return true;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void updateUniqueId() {
        // An existing uniqueId is kept.
        if (uniqueId == null) {
            uniqueId = getNewUniqueId();
        }
    }

    public LazyReferenceUser getUser() {
        return user;
    }

    public void setUser(LazyReferenceUser user) {
        this.user = user;
    }

    /** The holder of the stored object that this reference is part of. */
    public PersistenceElement getMainObject() {
        LazyReference<?> parent = user == null ? null : user.getLazyReferenceParent();
        // This walks up through the user's parent reference, and the parent == this check stops a
        // self-loop. The walk ends in null unless a reference up the chain overrides this method.
        return parent == null || parent == this ? null : parent.getMainObject();
    }

    /** Drops the object and the objects of its lazy children from memory and temp files. */
    public synchronized void discardWithChildren() {
        GlobalLazyReferenceCache cache = GlobalLazyReferenceCache.getInstance();
        // Children are visited before this reference is discarded, because the object has to be
        // peeked to find them. An object that exists only in a temp file is not read, so its
        // children are not visited.
        Object object = cache.peekLazyObject(this);
        if (object instanceof LazyReferenceUser) {
            for (LazyReference<?> child : ((LazyReferenceUser) object).getLazyChildren()) {
                child.discardWithChildren();
            }
        }
        cache.discard(this);
    }

    synchronized GlobalLazyReferenceCache.LazyCacheKey getCacheKey() {
        if (cacheKey == null) {
            cacheKey = new GlobalLazyReferenceCache.LazyCacheKey(this);
        }
        return cacheKey;
    }
}
