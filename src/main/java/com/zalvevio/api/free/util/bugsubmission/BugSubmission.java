package com.zalvevio.api.free.util.bugsubmission;

/** Where error dialogs send the user to report a fault; set through the bugsubmission.url setting. */
public final class BugSubmission {

    /**
     * Read once when the class loads; empty when the property is unset.
     */
    public static final String CLC_URL = System.getProperty("bugsubmission.url", "");

    private BugSubmission() {
    }
}
