package com.zalvevio.api.base.persistence.model;

import com.zalvevio.api.base.persistence.PersistenceException;

/** The container that removed structures of a model are moved to. */
public interface RecycleBin extends PersistenceContainer {

    /** Deletes everything in the recycle bin for good. */
    void empty() throws PersistenceException;

    /** @return the number of bytes the structures in the recycle bin take */
    long size();
}
