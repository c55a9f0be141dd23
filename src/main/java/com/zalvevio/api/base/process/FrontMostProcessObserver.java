/*
 * Shows the current process's progress and status as ProcessManager.tick passes them.
 */
package com.zalvevio.api.base.process;

public interface FrontMostProcessObserver {

    void resetFrontMostStatus();

    void setFrontmostProgress(int progress, String status);
}
