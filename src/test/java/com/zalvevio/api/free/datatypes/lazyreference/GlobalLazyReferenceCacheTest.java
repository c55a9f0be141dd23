/*
 * Tests of lazy references managed by the global cache. A reference creates its object on first
 * check-out, keeps it and marks it dirty. A checked-in object stays in memory until the budget
 * drops to zero; it is then written to a temp file, still held by the cache, and read back on
 * check-out. Discarding removes the object and deletes its temp file.
 */
package com.zalvevio.api.free.datatypes.lazyreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class GlobalLazyReferenceCacheTest {

    /**
     * A minimal user with no children that only stores its parent reference.
     */
    private static final class User implements LazyReferenceUser {
        LazyReference<?> parent;

        public List<LazyReference<?>> getLazyChildren() {
            return Collections.emptyList();
        }

        public LazyReference<?> getLazyReferenceParent() {
            return parent;
        }

        public void setLazyReferenceParent(LazyReference<?> parent) {
            this.parent = parent;
        }
    }

    private static final class ListReference extends LazyReference<ArrayList<String>> {
        private static final long serialVersionUID = 1L;

        ListReference() {
            // Each reference gets a new unique id, so the tests do not share cache entries.
            super(new User(), getNewUniqueId());
        }

        @Override
        protected ArrayList<String> createObject() {
            return new ArrayList<String>(Arrays.asList("created"));
        }
    }

    @After
    public void resetBudget() {
        GlobalLazyReferenceCache.getInstance().setMemoryBudget(Runtime.getRuntime().maxMemory() / 4);
    }

    @Test
    public void newObjectIsCreatedOnceAndKept() {
        ListReference ref = new ListReference();
        assertFalse(ref.exists());
        ArrayList<String> first = ref.checkOut();
        // An object just created by createObject is expected to be dirty.
        assertTrue(ref.isDirty());
        assertTrue(ref.exists());
        // The second check-out must return the very same instance, not a new one.
        assertTrue(first == ref.checkOut());
        ref.discardWithChildren();
        assertFalse(ref.exists());
    }

    @Test
    public void changedObjectsOverTheBudgetGoToTempFilesAndComeBack() {
        GlobalLazyReferenceCache cache = GlobalLazyReferenceCache.getInstance();
        ListReference ref = new ListReference();
        ref.checkIn(new ArrayList<String>(Arrays.asList("a", "b")));
        File tempFile = ref.getCacheKey().getTempFile();
        // Checking in does not write the temp file; only the budget cut below makes it appear.
        assertFalse(tempFile.exists());
        cache.setMemoryBudget(0);
        assertTrue(tempFile.exists());
        assertTrue(cache.contains(ref));
        assertEquals(Arrays.asList("a", "b"), ref.checkOut());
        ref.discardWithChildren();
        assertFalse(tempFile.exists());
    }
}
