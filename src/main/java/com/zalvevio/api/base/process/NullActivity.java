/*
 * A shared Activity for callers that need one but track nothing; each setter is ignored.
 */
package com.zalvevio.api.base.process;

/** An activity that measures nothing and is never stopped. */
public final class NullActivity implements Activity {

    public static final NullActivity INSTANCE = new NullActivity();

    private NullActivity() {
    }

    public double getProgress() {
        return 0;
    }

    public void setProgress(double progress) {
    }

    public Activity getChildActivity(double parentRange) {
        // Returns itself, so nested work under it stays untracked too.
        return this;
    }

    public void stopProcess() {
    }

    public boolean shouldStop() {
        return false;
    }

    /**
     * Never throws and never waits, so work under it runs to the end.
     */
    public void checkStop() throws InterruptedException {
    }

    public boolean isSuspended() {
        return false;
    }

    public void setSuspended(boolean suspended) {
    }

    public void setCurrentActivity(String currentActivity) {
    }

    public String getCurrentActivity() {
        return null;
    }
}
