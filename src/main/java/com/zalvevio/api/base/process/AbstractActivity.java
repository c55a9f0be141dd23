/*
 * Tracks a task's progress and stop/suspend state in a tree of activities, where each child maps
 * its own 0..1 progress into a slice of its parent's range. Progress and the current activity text
 * flow up the parent chain. Stop is set on every ancestor and suspension is stored only at the
 * root; both are read by walking up, so either reaches every descendant.
 */
package com.zalvevio.api.base.process;

public abstract class AbstractActivity implements Activity {

    private final AbstractActivity parent;
    private double progress;
    private double parentStart;
    private double parentRange;
    private double nextChildStart;
    private volatile boolean stopped;
    private volatile boolean suspended;
    private volatile String currentActivity;

    protected AbstractActivity() {
        this.parent = null;
    }

    protected AbstractActivity(AbstractActivity parent) {
        this.parent = parent;
    }

    public synchronized double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        synchronized (this) {
            this.progress = progress;
        }
        // NaN stays local; other values are clamped to 0..1 and mapped into the slice, e.g. start
        // 0.2, range 0.5 and progress 0.4 give the parent 0.4, and progress 1.5 gives 0.7.
        if (parent != null && !Double.isNaN(progress)) {
            double p = Math.max(0, Math.min(1, progress));
            parent.setProgress(parentStart + p * parentRange);
        }
    }

    public synchronized Activity getChildActivity(double parentRange) {
        Activity child = createChildActivity();
        if (child instanceof AbstractActivity) {
            AbstractActivity a = (AbstractActivity) child;
            // Slices follow one another, starting no earlier than current progress: at progress
            // 0.1 a child of range 0.3 gets 0.1..0.4, and the next child starts at 0.4.
            double start = Math.max(Double.isNaN(progress) ? 0 : progress, nextChildStart);
            a.parentStart = start;
            a.parentRange = parentRange;
            nextChildStart = start + parentRange;
        }
        return child;
    }

    protected abstract Activity createChildActivity();

    public void stopProcess() {
        // The root is stopped before this flag is set; notifyAll wakes threads waiting on this
        // monitor.
        if (parent != null) parent.stopProcess();
        stopped = true;
        synchronized (this) {
            notifyAll();
        }
    }

    public boolean shouldStop() {
        return stopped || (parent != null && parent.shouldStop());
    }

    public void checkStop() throws InterruptedException {
        // Polls every 100 ms while suspended, so a stop ends the wait and then throws.
        while (isSuspended() && !shouldStop()) {
            Thread.sleep(100);
        }
        if (shouldStop()) throw new InterruptedException();
    }

    public boolean isSuspended() {
        return suspended || (parent != null && parent.isSuspended());
    }

    public void setSuspended(boolean suspended) {
        // A child's own field stays false; isSuspended reads the root's flag through the chain.
        if (parent != null) parent.setSuspended(suspended);
        else this.suspended = suspended;
    }

    public void setCurrentActivity(String currentActivity) {
        this.currentActivity = currentActivity;
        if (parent != null) parent.setCurrentActivity(currentActivity);
    }

    public String getCurrentActivity() {
        return currentActivity;
    }
}
