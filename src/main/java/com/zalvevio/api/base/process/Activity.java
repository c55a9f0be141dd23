package com.zalvevio.api.base.process;

/**
 * Progress and stop/suspend control of a running task. A child activity covers a part
 * of its parent's progress range.
 */
public interface Activity {

    double getProgress();

    void setProgress(double progress);

    /**
     * Returns an activity whose progress from 0 to 1 covers parentRange of this one.
     */
    Activity getChildActivity(double parentRange);

    void stopProcess();

    boolean shouldStop();

    void checkStop() throws InterruptedException;

    boolean isSuspended();

    void setSuspended(boolean suspended);

    void setCurrentActivity(String currentActivity);

    String getCurrentActivity();
}
