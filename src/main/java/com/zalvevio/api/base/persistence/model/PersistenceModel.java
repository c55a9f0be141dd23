/*
 * Adds what a data location needs on top of a container. This covers listeners registered per
 * structure, transactions, lookup and fetch by id, a recycle bin, and an active state. It also
 * covers custom attributes, an optional authenticator, scored query search with index status, and
 * insert and update steps that take a ClcObjectHolder or a Lucene Document with an int object id.
 */
package com.zalvevio.api.base.persistence.model;

import com.zalvevio.api.base.attribute_custom.CustomAttribute;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.accesscontrol.Authenticator;
import com.zalvevio.api.free.datatypes.lazyreference.ClcObjectHolder;

import org.apache.lucene.document.Document;

import java.util.Iterator;
import java.util.List;

/** A data location: the root container of stored structures, with their index and recycle bin. */
public interface PersistenceModel extends PersistenceContainer {

    void addListener(PersistenceStructure structure, PersistenceListener listener);

    void removeListener(PersistenceStructure structure, PersistenceListener listener);

    List<PersistenceListener> getListeners(PersistenceStructure structure);

    PersistenceTransaction beginTransaction();

    /**
     * PersistenceModelManager asks for fetch only after isActive is true and exists is true for
     * the id.
     */
    boolean exists(String id);

    PersistenceStructure fetch(String id) throws PersistenceException;

    String getLongDescription();

    /**
     * AbstractPersistenceContainer.remove moves structures into this bin and refuses when it is
     * null or when the bin is the container removing.
     */
    RecycleBin getRecycleBin();

    /**
     * The manager skips inactive models when it picks a default, and in fetch, exists, search and
     * rebuildIndex.
     */
    boolean isActive();

    void updateActive();

    /** @return the arguments from which the model's class can create it again */
    Object[] getArgumentsToStaticCreate();

    Iterator<PersistenceStructureScore> searchWithScore(String query, int limit, int offset) throws PersistenceException;

    IndexStatus getIndexStatus();

    CustomAttribute[] getAllAttributes() throws PersistenceException;

    CustomAttribute getAttribute(String name) throws PersistenceException;

    void insertAttribute(CustomAttribute attribute) throws PersistenceException;

    void removeAttribute(CustomAttribute attribute) throws PersistenceException;

    /** @return the authenticator of the model, or null if it needs none */
    Authenticator getAuthenticator();

    void commitInsert(String id, Document document, int objectId) throws PersistenceException;

    void commitUpdate(String id, Document document, int objectId) throws PersistenceException;

    boolean startInsertBefore(ClcObjectHolder holder, PersistenceStructure nextStructure) throws PersistenceException;

    void startUpdate(ClcObjectHolder holder) throws PersistenceException;
}
