package com.zalvevio.api.base.persistence.model;

import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;

/** Groups changes of a persistence model; listeners hear of them on commit. */
public interface PersistenceTransaction {

    /**
     * Ends the transaction; listeners hear of its changes now.
     */
    void commit() throws PersistenceExceptionUnchecked;

    void rollback() throws PersistenceExceptionUnchecked;
}
