/*
 * Runs a container's index rebuild as a progress-measured process. The runnable it makes calls the
 * container's rebuildIndex with the activity and this process. It then keeps either the count
 * returned or the PersistenceException that stopped the rebuild, for callers to read afterwards.
 */
package com.zalvevio.api.base.persistence;

import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.ProgressMeasurableProcess;
import com.zalvevio.api.base.session.ApplicationContext;

/** Rebuilds the search index of a container and all it holds. */
public class RebuildIndexProcess extends ProgressMeasurableProcess {

    private final PersistenceContainer container;
    /**
     * Both fields are volatile because the runnable writes them on its own thread and other
     * threads read them through the getters.
     */
    private volatile int indexed;
    private volatile Exception failure;

    public RebuildIndexProcess(ApplicationContext context, PersistenceContainer container) {
        super(context);
        this.container = container;
    }

    @Override
    protected Runnable createRunnable(final Activity activity) {
        return new Runnable() {
            public void run() {
                try {
                    indexed = container.rebuildIndex(activity, RebuildIndexProcess.this);
                } catch (InterruptedException e) {
                    // This restores the interrupt flag for the thread's owner. An interrupted run
                    // leaves both indexed and failure as they were: 0 and null if they were never
                    // set.
                    Thread.currentThread().interrupt();
                } catch (PersistenceException e) {
                    failure = e;
                }
            }
        };
    }

    /** @return the number of structures indexed */
    public int getIndexedCount() {
        return indexed;
    }

    /** @return the exception that stopped the rebuild, or null */
    public Exception getFailure() {
        return failure;
    }

    public void cleanup() {
    }

    public String getDescription() {
        return "Rebuild index of " + container.getName();
    }

    public String getDescToolTip() {
        return getDescription();
    }
}
