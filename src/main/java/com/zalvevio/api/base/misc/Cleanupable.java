package com.zalvevio.api.base.misc;

/** Something that holds resources to be released when it is no longer used. */
public interface Cleanupable {

    /**
     * Releases the resources this object holds once it is no longer used.
     */
    void cleanup();
}
