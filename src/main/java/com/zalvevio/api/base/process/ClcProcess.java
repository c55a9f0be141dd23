/*
 * Runs a task on its own daemon thread and shows it in the process list. start launches run once;
 * when run returns or throws, the thread marks the task done and hands it to the context's process
 * manager, which cleans it up and drops it from the list. Stop, abort, suspend and resume only set
 * flags or interrupt the thread, so the subclass's run must read them to react.
 */
package com.zalvevio.api.base.process;

import com.zalvevio.api.base.session.ApplicationContext;

import javax.swing.Icon;

/**
 * A task shown in the process list. {@link #start()} runs it in its own thread; the
 * process manager of the context lists it while it runs.
 */
public abstract class ClcProcess implements Runnable {

    private final ApplicationContext context;
    private Icon icon;
    private long startTime;
    private volatile Thread thread;
    private volatile boolean done;
    private volatile boolean stopped;
    private volatile boolean suspended;

    public ClcProcess(ApplicationContext context) {
        this.context = context;
        // Set at construction and reset when run begins, as long as an override of run calls
        // super.
        this.startTime = System.currentTimeMillis();
    }

    public ApplicationContext getApplicationContext() {
        return context;
    }

    public abstract void cleanup();

    public abstract String getDescription();

    public abstract String getDescToolTip();

    /** @return the progress in percent, or -1 when it is unknown */
    public abstract int getProgress();

    public abstract boolean isStoppable();

    public abstract boolean isSuspendable();

    public String getFullDescription() {
        return getDescription();
    }

    public String getStatusDescription() {
        // A negative progress, such as -1 for unknown, gives an empty status; 42 gives "42%".
        int progress = getProgress();
        return progress < 0 ? "" : progress + "%";
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void run() {
        startTime = System.currentTimeMillis();
    }

    public synchronized void start() {
        // A second call does nothing, so each instance runs at most once.
        if (thread != null) return;
        thread = new Thread(new Runnable() {
            public void run() {
                try {
                    ClcProcess.this.run();
                } finally {
                    done = true;
                    // cleanup runs even for a process that was never added to the manager's list;
                    // removal then does nothing.
                    if (context != null && context.getProcessManager() != null) context.getProcessManager().processFinished(ClcProcess.this);
                }
            }
        }, getClass().getSimpleName());
        thread.setDaemon(true);
        thread.start();
    }

    public boolean isAlive() {
        Thread t = thread;
        return t != null && t.isAlive();
    }

    public boolean isDone() {
        return done;
    }

    public boolean isStopped() {
        return stopped;
    }

    public void doStop() {
        stopped = true;
    }

    public void doAbort() {
        doStop();
        Thread t = thread;
        // The stop flag is set before the interrupt, so a task woken from sleep or wait sees it.
        if (t != null) t.interrupt();
    }

    public void doSuspend() {
        suspended = true;
    }

    public void doResume() {
        suspended = false;
    }

    public boolean isSuspended() {
        return suspended;
    }
}
