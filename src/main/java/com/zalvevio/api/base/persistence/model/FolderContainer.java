package com.zalvevio.api.base.persistence.model;

/** A container that is a folder. */
public interface FolderContainer extends PersistenceContainer {
}
