package com.zalvevio.api.base.process;

public abstract class AbstractProgressMeasurable implements ProgressMeasurable {

    /** Shared switch read by the progress classes; 0 means normal progress reporting. */
    public static int progressFlag = 0;

    protected Activity progressMeasurer;

    public void setActivity(Activity activity) {
        this.progressMeasurer = activity;
    }

    public void setProgressMeasurer(Activity activity) {
        this.progressMeasurer = activity;
    }

    public Activity getActivity() {
        return progressMeasurer;
    }

    protected void setProgress(double progress) {
        if (progressMeasurer != null) progressMeasurer.setProgress(progress);
    }

    protected boolean shouldStop() {
        return progressMeasurer != null && progressMeasurer.shouldStop();
    }

    protected void checkStop() throws InterruptedException {
        if (progressMeasurer != null) progressMeasurer.checkStop();
    }
}
