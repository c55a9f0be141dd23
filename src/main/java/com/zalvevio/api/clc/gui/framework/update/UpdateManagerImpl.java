package com.zalvevio.api.clc.gui.framework.update;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Runs slow view updates on a worker thread: a posted update shows its quick dummy result at once,
 * its real result is computed on the worker and applied on the event thread. A new update for the
 * same lock makes the earlier ones invalid.
 */
class UpdateManagerImpl implements UpdateManager {

    /** Runs a task and tells whether it ran out of memory. */
    static final class MemoryHandler {
        boolean handle(Runnable task) {
            try {
                task.run();
                return false;
            } catch (OutOfMemoryError e) {
                return true;
            }
        }
    }

    final MemoryHandler workerThreadMemoryHandler = new MemoryHandler();
    final MemoryHandler edtMemoryHandler = new MemoryHandler();
    private final LinkedList<Update<?>> queue = new LinkedList<Update<?>>();
    private final Map<Object, List<Update<?>>> updatesByLock = new IdentityHashMap<Object, List<Update<?>>>();

    UpdateManagerImpl() {
        UpdateManagerImplClosure worker = new UpdateManagerImplClosure(this);
        worker.setDaemon(true);
        worker.start();
    }

    public void postUpdate(Object lock, Update<?> update) {
        invalidateUpdates(lock);
        update.performDummyUpdate();
        synchronized (this) {
            List<Update<?>> updates = updatesByLock.get(lock);
            if (updates == null) {
                updates = new ArrayList<Update<?>>();
                updatesByLock.put(lock, updates);
            }
            updates.add(update);
            queue.add(update);
            notifyAll();
        }
    }

    public void invalidateUpdates(Object lock) {
        List<Update<?>> updates;
        synchronized (this) {
            updates = updatesByLock.remove(lock);
            if (updates != null) {
                queue.removeAll(updates);
            }
        }
        if (updates != null) {
            for (Update<?> update : updates) {
                update.invalidate();
            }
        }
    }

    /** Waits for the next posted update. */
    synchronized Update getNextUpdate() throws InterruptedException {
        while (queue.isEmpty()) {
            wait();
        }
        Update<?> update = queue.removeFirst();
        for (Iterator<List<Update<?>>> it = updatesByLock.values().iterator(); it.hasNext();) {
            List<Update<?>> updates = it.next();
            updates.remove(update);
            if (updates.isEmpty()) {
                it.remove();
            }
        }
        return update;
    }
}
