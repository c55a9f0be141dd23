package com.zalvevio.api.free.algorithm;

/**
 * Shows the user why the current selection cannot be used as input, or clears the warning.
 */
public interface WarningReceptor {

    /** Shows the warning; null clears it. */
    void setWarning(String warning);
}
