package com.zalvevio.api.base.persistence.model;

/** The container that removed structures of a model are moved to. */
public interface RecycleBin extends PersistenceContainer {
}
