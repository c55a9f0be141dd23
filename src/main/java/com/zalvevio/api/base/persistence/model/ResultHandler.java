package com.zalvevio.api.base.persistence.model;

/** Receives the result of an asynchronous persistence operation, or the PersistenceException it gave. */
public interface ResultHandler {

    /**
     * The result may be a PersistenceException rather than a value.
     */
    void callHandler(Object result);
}
