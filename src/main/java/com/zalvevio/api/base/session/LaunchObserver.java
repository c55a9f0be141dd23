package com.zalvevio.api.base.session;

/** Is told once the program has started and its main window shows. */
public interface LaunchObserver {

    /**
     * Called once, after the main window first shows.
     */
    void launched();
}
