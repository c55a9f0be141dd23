package com.zalvevio.api.base.process;

/** A task whose progress is reported to an {@link Activity}. */
public interface ProgressMeasurable {

    /**
     * Null means no activity; AbstractProgressMeasurable then reports nothing.
     */
    void setActivity(Activity activity);
}
