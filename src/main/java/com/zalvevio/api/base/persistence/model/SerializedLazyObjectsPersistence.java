package com.zalvevio.api.base.persistence.model;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;

/** Stores the serialized bytes of lazily loaded objects by key. */
public interface SerializedLazyObjectsPersistence {

    /**
     * Reads back bytes stored under the key by addLazyObject.
     */
    byte[] fetchLazyByteArray(String key, int size) throws PersistenceExceptionUnchecked;

    void addLazyObject(byte[] bytes, String key, int size) throws PersistenceException;
}
