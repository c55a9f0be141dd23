/*
 * Keeps a first-in, first-out queue of posted updates and an identity map from each lock object to
 * its still-queued updates, both guarded by this manager's monitor. postUpdate first invalidates
 * and dequeues every queued update for the same lock, runs the new update's dummy step on the
 * caller's thread, then queues it and wakes the worker. The single daemon worker takes updates in
 * order through getNextUpdate, computes each result under a memory handler and hands it to the
 * event dispatch thread with invokeLater. When validity checks are enabled, stale updates are
 * dropped at several points and a reported out-of-memory ends the worker.
 */
package com.zalvevio.api.clc.gui.framework.update;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.awt.EventQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs slow view updates on a worker thread: a posted update shows its quick dummy result at once,
 * its real result is computed on the worker and applied on the event thread. A new update for the
 * same lock makes the earlier ones invalid.
 */
class UpdateManagerImpl implements UpdateManager {

    /** Runs a task and tells whether it ran out of memory. */
    static final class MemoryHandler {
        /**
         * Returns true only when the task threw OutOfMemoryError and false when it completed; any
         * other throwable propagates to the caller.
         */
        boolean handle(Runnable task) {
            try {
                task.run();
                return false;
            } catch (OutOfMemoryError e) {
                return true;
            }
        }
    }

    /**
     * One handler is used on the worker thread and one on the event thread; both results feed the
     * worker's outOfMemory flag.
     */
    final MemoryHandler workerThreadMemoryHandler = new MemoryHandler();
    final MemoryHandler edtMemoryHandler = new MemoryHandler();
    /**
     * Read and changed only while holding this manager's monitor; the worker takes from its head.
     */
    private final LinkedList<Update<?>> queue = new LinkedList<Update<?>>();
    /**
     * Identity map, so locks match by reference and not by equals. Each entry holds a non-empty
     * list, because getNextUpdate drops a lock whose list empties.
     */
    private final Map<Object, List<Update<?>>> updatesByLock = new IdentityHashMap<Object, List<Update<?>>>();

    /**
     * The worker is started here, so each manager owns one thread; as a daemon it does not keep
     * the JVM running.
     */
    UpdateManagerImpl() {
        UpdateWorkerThread worker = new UpdateWorkerThread(this);
        worker.setDaemon(true);
        worker.start();
    }

    /**
     * The dummy step runs on the caller's thread after older updates for the lock are invalidated
     * and before the new one is queued, so the worker cannot take it before its dummy result is
     * shown; notifyAll wakes a worker waiting in getNextUpdate.
     */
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

    /**
     * The list is detached under the monitor, but invalidate is called after the monitor is
     * released. An update the worker has already taken is no longer in the map and is not
     * invalidated here.
     */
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
        // A loop rather than a single wait, so a spurious wakeup or an emptied queue sends the
        // thread back to waiting.
        while (queue.isEmpty()) {
            wait();
        }
        Update<?> update = queue.removeFirst();
        // The update's lock is not stored with it, so every lock's list is searched.
        for (Iterator<List<Update<?>>> it = updatesByLock.values().iterator(); it.hasNext();) {
            List<Update<?>> updates = it.next();
            updates.remove(update);
            if (updates.isEmpty()) {
                it.remove();
            }
        }
        return update;
    }

    static class UpdateWorkerThread extends Thread {

        /**
         * Shared with the event-thread runnables; because both writes use compareAndSet(false, x),
         * once true it stays true.
         */
        AtomicBoolean outOfMemory = new AtomicBoolean(false);
        final UpdateManagerImpl manager;

        private final static String errorMessage;

        static {
            // Deobfuscates the stored string
            char chars[] = "".toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] ^= i % 5 == 0 ? 3 : i % 5 == 1 ? 62
                        : i % 5 == 2 ? 4 : i % 5 == 3 ? 1 : 109;
            }
            errorMessage = new String(chars).intern();
        }

        UpdateWorkerThread(UpdateManagerImpl updateManagerImpl) {
            super();
            this.manager = updateManagerImpl;
        }

        @Override
        public void run() {

            boolean checksDisabled = AbstractUpdate.validityCheckDisabled;
            while (true) {
                try {
                    while (true) {
                        // A new holder per update carries the result from the worker to the
                        // event-thread runnable.
                        final AtomicReference<Object> realResult = new AtomicReference<Object>(
                                null);

                        // Stop once a memory handler has reported running out of memory
                        while (this.outOfMemory.get()) {
                            if (!checksDisabled) {
                                return;
                            }
                        }

                        final Update update = this.manager.getNextUpdate();

                        boolean valid = update.isValid();
                        if (!checksDisabled) {
                            if (!valid) {
                                continue;
                            }

                            // Compute the result on this worker thread
                            this.outOfMemory.compareAndSet(false, this.manager.workerThreadMemoryHandler
                                    .handle(new Runnable() {
                                        public void run() {
                                            if (!AbstractUpdate.validityCheckDisabled) {
                                                if (!update.isValid())
                                                    return;
                                            }
                                            // realResult stays null when the update became invalid
                                            // before its result was computed.
                                            realResult.set(update.getResultForRealUpdate());
                                        }
                                    }));

                            // Ends the worker when the computation ran out of memory.
                            if (this.outOfMemory.get()) {
                                return;
                            }

                            // The computation may have taken a long time, so check validity again
                            valid = update.isValid();
                            if (!valid) {
                                continue;
                            }
                        }

                        // Apply the result on the event dispatch thread without waiting
                        EventQueue.invokeLater(new Runnable() {
                            public void run() {
                                // Checked again on the event thread, because the update may be
                                // invalidated while this runnable waits in the event queue.
                                boolean stillValid = update.isValid();
                                if (!AbstractUpdate.validityCheckDisabled) {
                                    if (!stillValid)
                                        return;
                                    // An out-of-memory error in performRealUpdate sets the shared
                                    // flag, which the worker reads before taking the next update.
                                    outOfMemory.compareAndSet(false, manager.edtMemoryHandler
                                            .handle(new Runnable() {
                                                public void run() {
                                                    if (!AbstractUpdate.validityCheckDisabled) {
                                                        if (!update.isValid())
                                                            return;
                                                    }
                                                    update.performRealUpdate(realResult.get());
                                                }
                                            }));
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any exception in the loop, including an InterruptedException from waiting,
                    // is printed, and the outer loop resumes taking updates.
                    System.err.println(errorMessage);
                    e.printStackTrace();
                }
            }
        }
    }
}
