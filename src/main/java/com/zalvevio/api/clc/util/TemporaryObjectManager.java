package com.zalvevio.api.clc.util;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the temporary objects made during a task so that all of them are cleaned up together when
 * the task ends, whether it finished or failed.
 */
public class TemporaryObjectManager {

    /**
     * Holds only Cleanupable and SequenceListBuilder objects, because the two register methods are
     * the only way in.
     */
    private final List<Object> registered = new ArrayList<Object>();

    public synchronized void registerCleanupable(Cleanupable cleanupable) {
        registered.add(cleanupable);
    }

    public synchronized void registerCleanupable(SequenceListBuilder builder) {
        registered.add(builder);
    }

    /**
     * Cleans up every registered object, the last registered first, and forgets them.
     */
    public synchronized void disposeAll() {
        // If a cleanup throws, the objects registered before it are not cleaned and the list is
        // not cleared.
        for (int i = registered.size() - 1; i >= 0; i--) {
            Object o = registered.get(i);
            if (o instanceof Cleanupable) {
                ((Cleanupable) o).cleanup();
            } else {
                ((SequenceListBuilder) o).cleanup();
            }
        }
        registered.clear();
    }
}
