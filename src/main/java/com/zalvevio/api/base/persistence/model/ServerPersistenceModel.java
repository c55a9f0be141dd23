package com.zalvevio.api.base.persistence.model;

/**
 * Interface for internal server PersistenceModels. This interface provides tools for server administration
 */
public interface ServerPersistenceModel extends PersistenceModel {

    /**
     * Forces recreation of the index
     */
    void rebuildIndexRemote();

    /**
     * Returns immediately if no indexing is taking place; otherwise waits for the index threads to terminate.
     *
     * @throws InterruptedException if we were interrupted while waiting
     */
    void waitForIndexThreadsToFinish() throws InterruptedException;
}
