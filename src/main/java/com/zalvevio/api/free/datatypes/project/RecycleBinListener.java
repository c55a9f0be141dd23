package com.zalvevio.api.free.datatypes.project;

/**
 * Told when the content of a recycle bin changes.
 */
public interface RecycleBinListener {

    /**
     * Carries no details, so listeners read the bin's new content themselves.
     */
    void recycleBinChanged();
}
