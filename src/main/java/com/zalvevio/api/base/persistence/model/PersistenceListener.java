package com.zalvevio.api.base.persistence.model;

/** Is told of changes of a persistence structure or of the content of a container. */
public interface PersistenceListener {

    void contentChanged(PersistenceStructure source);

    void metaDataChanged(PersistenceStructure source);

    /**
     * before is the structure the inserted ones now precede; null means at the end.
     */
    void inserted(PersistenceContainer source, PersistenceStructure[] inserted, PersistenceStructure before);

    void removed(PersistenceContainer source, PersistenceStructure[] removed);
}
