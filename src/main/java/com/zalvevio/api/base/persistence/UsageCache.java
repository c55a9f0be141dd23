/*
 * A process-wide cache of data objects by id, holding at most the 256 most recently used entries.
 * Values are soft references, so the garbage collector may clear them when memory runs short.
 * Every method synchronizes on the single instance.
 */
package com.zalvevio.api.base.persistence;

import com.zalvevio.api.free.datatypes.ClcObject;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

/** Keeps recently used data objects by id, as long as memory allows. */
public final class UsageCache {

    private static final int CAPACITY = 256;

    private static final UsageCache INSTANCE = new UsageCache();

    /**
     * The map uses access order, so each get or put moves an entry to the end. Once a put makes
     * the size 257, the entry touched least recently is dropped.
     */
    private final Map<String, SoftReference<ClcObject>> cache = new LinkedHashMap<String, SoftReference<ClcObject>>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, SoftReference<ClcObject>> eldest) {
            return size() > CAPACITY;
        }
    };

    private UsageCache() {
    }

    public static UsageCache getInstance() {
        return INSTANCE;
    }

    public synchronized void put(ClcObject object) {
        if (object != null && object.getId() != null) cache.put(object.getId(), new SoftReference<ClcObject>(object));
    }

    /** @return the cached object with the id, or null */
    public synchronized ClcObject getCached(String id) {
        SoftReference<ClcObject> ref = cache.get(id);
        ClcObject object = ref == null ? null : ref.get();
        // An entry whose object has been collected is removed here, so it no longer takes one of
        // the 256 slots.
        if (ref != null && object == null) cache.remove(id);
        return object;
    }

    public synchronized boolean isCached(ClcObject object) {
        // This compares identity: a distinct object carrying the same id counts as not cached.
        return object != null && object.getId() != null && getCached(object.getId()) == object;
    }

    public synchronized void evict(ClcObject object) {
        if (object != null && object.getId() != null) cache.remove(object.getId());
    }
}
