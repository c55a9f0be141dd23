package com.zalvevio.api.free.datatypes.lazyreference;

import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.base.process.Activity;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Keeps the objects of lazy references. Objects that are stored in a file and unchanged are held
 * softly, so the garbage collector may drop them and they are read again when checked out.
 * Changed or new objects are held strongly until the memory budget is exceeded; then the least
 * recently used ones are written to temporary files and read back from there when needed.
 */
public final class GlobalLazyReferenceCache {

    private static final GlobalLazyReferenceCache INSTANCE = new GlobalLazyReferenceCache();

    private static final AtomicLong KEY_COUNTER = new AtomicLong();

    /**
     * Identifies the cached object of one lazy reference and the temporary file it may be
     * moved to.
     */
    public static final class LazyCacheKey {

        /**
         * The number is unique per key within the process, so temp file names never clash within
         * the directory.
         */
        private final long number = KEY_COUNTER.incrementAndGet();
        private final String uniqueId;

        LazyCacheKey(LazyReference<?> reference) {
            this.uniqueId = reference.getUniqueId();
        }

        public String getUniqueId() {
            return uniqueId;
        }

        public File getTempFile() {
            return new File(getInstance().getCacheDirectory(), number + ".lazy");
        }
    }

    /**
     * If strong is set, size is counted in strongBytes. weak is soft for clean stored objects and
     * weak for objects spilled to a temp file. inTempFile means the temp file holds the object.
     */
    private static final class Entry {
        Object strong;
        Reference<Object> weak;
        boolean inTempFile;
        int size;

        Object get() {
            if (strong != null) {
                return strong;
            }
            return weak == null ? null : weak.get();
        }
    }

    /**
     * Access order means every get or put moves the entry to the end, so iteration starts with the
     * least recently used entry. This is the order spillIfNeeded uses.
     */
    private final Map<LazyCacheKey, Entry> entries = new LinkedHashMap<LazyCacheKey, Entry>(16, 0.75f, true);

    private CacheFileManager fileManager = new DirectCacheFileManager();

    private File cacheDirectory;

    /**
     * The default budget is a quarter of the maximum heap; for example, a 4 GB heap gives 1 GB.
     */
    private long memoryBudget = Runtime.getRuntime().maxMemory() / 4;

    private long strongBytes;

    private GlobalLazyReferenceCache() {
    }

    public static GlobalLazyReferenceCache getInstance() {
        return INSTANCE;
    }

    synchronized File getCacheDirectory() {
        if (cacheDirectory == null) {
            // This only names the directory; nothing here creates it on disk.
            cacheDirectory = new File(System.getProperty("java.io.tmpdir"),
                    "lazycache-" + Long.toHexString(System.nanoTime()));
        }
        return cacheDirectory;
    }

    /**
     * Temp file paths are computed from the current directory on every call, so this should be set
     * before anything is spilled.
     */
    public synchronized void setCacheDirectory(File directory) {
        this.cacheDirectory = directory;
    }

    public synchronized void setMemoryBudget(long bytes) {
        this.memoryBudget = bytes;
        // Lowering the budget spills at once.
        spillIfNeeded();
    }

    public synchronized boolean contains(LazyReference<?> reference) {
        Entry entry = entries.get(reference.getCacheKey());
        if (entry == null) {
            return false;
        }
        // An entry whose soft or weak object was dropped and that has no temp file is removed.
        // checkOut then fetches or creates the object again.
        if (entry.get() != null || entry.inTempFile) {
            return true;
        }
        entries.remove(reference.getCacheKey());
        return false;
    }

    /** The object of the reference, read back from its temporary file if needed; null if none. */
    @SuppressWarnings("unchecked")
    public synchronized Object getLazyObject(LazyReference<?> reference) {
        LazyCacheKey key = reference.getCacheKey();
        Entry entry = entries.get(key);
        if (entry == null) {
            return null;
        }
        Object object = entry.get();
        // A read-back object is held softly and its temp file is kept, so if the object is dropped
        // again it can be read again.
        if (object == null && entry.inTempFile) {
            try {
                object = fileManager.getTempFileReadHandle(key).get();
            } catch (InterruptedException e) {
                throw new PersistenceExceptionUnchecked(e);
            } catch (ExecutionException e) {
                throw new PersistenceExceptionUnchecked(e);
            }
            if (object instanceof LazyReferenceUser) {
                reference.setAsParentOnLazyChildren((LazyReferenceUser) object);
            }
            ((LazyReference<Object>) reference).setContextOn(object);
            entry.weak = new SoftReference<Object>(object);
        }
        // Objects that are changed or never stored are pinned strongly on access and counted
        // against the budget.
        if (object != null && (reference.isDirty() || reference.getId() == 0) && entry.strong == null) {
            entry.strong = object;
            entry.size = EstimateSize.of(object);
            strongBytes += entry.size;
            spillIfNeeded();
        }
        return object;
    }

    /** The object of the reference if it is in memory, without reading temporary files. */
    synchronized Object peekLazyObject(LazyReference<?> reference) {
        Entry entry = entries.get(reference.getCacheKey());
        return entry == null ? null : entry.get();
    }

    public synchronized void setLazyObject(LazyReference<?> reference, Object object) {
        LazyCacheKey key = reference.getCacheKey();
        Entry entry = entries.get(key);
        if (entry == null) {
            entry = new Entry();
            entries.put(key, entry);
        } else {
            // Replacing releases the old object and deletes its temp file.
            release(key, entry);
        }
        // Only stored, clean objects are held softly. All others are held strongly and may be
        // spilled.
        if (reference.getId() != 0 && !reference.isDirty()) {
            entry.weak = new SoftReference<Object>(object);
        } else {
            entry.strong = object;
            entry.size = EstimateSize.of(object);
            strongBytes += entry.size;
            spillIfNeeded();
        }
    }

    /** Forgets the object of the reference. */
    public synchronized void discard(LazyReference<?> reference) {
        LazyCacheKey key = reference.getCacheKey();
        Entry entry = entries.remove(key);
        if (entry != null) {
            release(key, entry);
        }
    }

    /**
     * Called once the objects below the reference have been written to their file: they are
     * clean now and may be dropped from memory and read from the file again.
     */
    public synchronized void discardDirtyWhilePersisting(LazyReference<?> reference) {
        // The object is peeked before clearing dirty, so no temp file is read. Children of an
        // object that exists only in a temp file are not visited.
        Object object = peekLazyObject(reference);
        reference.setDirty(false);
        // A reference with id 0 keeps its object strongly, since nothing could read it back.
        if (reference.getId() != 0) {
            LazyCacheKey key = reference.getCacheKey();
            Entry entry = entries.get(key);
            if (entry != null && object != null) {
                release(key, entry);
                entry.weak = new SoftReference<Object>(object);
            }
        }
        if (object instanceof LazyReferenceUser) {
            for (LazyReference<?> child : ((LazyReferenceUser) object).getLazyChildren()) {
                discardDirtyWhilePersisting(child);
            }
        }
    }

    /** Drops the objects of the reference and its children, changed or not, e.g. when they are deleted. */
    public void discardDirtyWithChildren(LazyReference<?> reference, Activity activity) {
        reference.discardWithChildren();
    }

    /**
     * This keeps strongBytes in step with the strong objects and deletes the temp file, if any.
     */
    private void release(LazyCacheKey key, Entry entry) {
        if (entry.strong != null) {
            strongBytes -= entry.size;
            entry.strong = null;
        }
        entry.weak = null;
        if (entry.inTempFile) {
            fileManager.delete(key);
            entry.inTempFile = false;
        }
    }

    /**
     * All callers hold the lock. Strong entries are spilled in least-recently-used order until
     * strongBytes is within the budget. A spilled object is held weakly, so it stays reachable
     * while it is in use elsewhere.
     */
    private void spillIfNeeded() {
        if (strongBytes <= memoryBudget) {
            return;
        }
        List<Map.Entry<LazyCacheKey, Entry>> candidates = new ArrayList<Map.Entry<LazyCacheKey, Entry>>();
        for (Map.Entry<LazyCacheKey, Entry> e : entries.entrySet()) {
            if (e.getValue().strong != null) {
                candidates.add(e);
            }
        }
        for (Iterator<Map.Entry<LazyCacheKey, Entry>> it = candidates.iterator(); it.hasNext() && strongBytes > memoryBudget;) {
            Map.Entry<LazyCacheKey, Entry> e = it.next();
            Entry entry = e.getValue();
            Object object = entry.strong;
            fileManager.writeToTempFile(e.getKey(), object, entry.size);
            entry.inTempFile = true;
            entry.weak = new WeakReference<Object>(object);
            entry.strong = null;
            strongBytes -= entry.size;
        }
    }

    public synchronized int objectsInMemory() {
        int count = 0;
        for (Entry entry : entries.values()) {
            // An object can be counted both here and in objectsInTempFiles.
            if (entry.get() != null) {
                count++;
            }
        }
        return count;
    }

    public synchronized int objectsInTempFiles() {
        int count = 0;
        for (Entry entry : entries.values()) {
            if (entry.inTempFile) {
                count++;
            }
        }
        return count;
    }
}
