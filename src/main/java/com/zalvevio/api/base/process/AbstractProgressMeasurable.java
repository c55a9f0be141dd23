/*
 * Base for tasks that report through a ProgressMeasurer: the activity given is wrapped if needed,
 * and the protected helpers forward to it and do nothing when none is set.
 */
package com.zalvevio.api.base.process;

public abstract class AbstractProgressMeasurable implements ProgressMeasurable {

    /** Shared switch read by the progress classes; 0 means normal progress reporting. */
    public static int progressFlag = 0;

    protected ProgressMeasurer progressMeasurer;

    public void setActivity(Activity activity) {
        setProgressMeasurer(activity);
    }

    public void setProgressMeasurer(Activity activity) {
        // Null stays null and a ProgressMeasurer is kept as is; any other activity is wrapped, so
        // getActivity may return a different object than was set.
        this.progressMeasurer = activity == null || activity instanceof ProgressMeasurer ? (ProgressMeasurer) activity : new ProgressMeasurer(activity);
    }

    public Activity getActivity() {
        return progressMeasurer;
    }

    public ProgressMeasurer getProgressMeasurer() {
        return progressMeasurer;
    }

    protected void setProgress(double progress) {
        if (progressMeasurer != null) progressMeasurer.setProgress(progress);
    }

    protected boolean shouldStop() {
        // Without a measurer the task is never told to stop.
        return progressMeasurer != null && progressMeasurer.shouldStop();
    }

    protected void checkStop() throws InterruptedException {
        if (progressMeasurer != null) progressMeasurer.checkStop();
    }
}
