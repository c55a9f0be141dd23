package com.zalvevio.api.free.datatypes;

import com.zalvevio.api.base.framework.Identifiable;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.Identified;
import com.zalvevio.api.base.persistence.model.PersistenceElement;
import com.zalvevio.api.base.util.NoRemovalIterator;
import com.zalvevio.api.free.datatypes.framework.history.History;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionController;
import com.zalvevio.api.free.datatypes.lazyreference.ClcObjectHolder;
import com.zalvevio.api.free.datatypes.lazyreference.Holdable;

import java.util.List;

import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;

/**
 * A ClcObject repesents any element which can be stored in the model tree of
 * CLC main workbench. This include ContainerClcObject, TextClcObject and
 * ModifiableClcObjects The ClcObject is the interface behind which are
 * persitence and undo operations of the structures in the clc model tree hide
 * themselves.<br>
 * Unless these is specific forieson reason in the objects contract for an
 * implementation of this interface, please make sure that
 * AbstractClcObject.AbstractClcObject(AttributeInfo[]
 * startStaticAttributeInfo) is used in the super call of the constructor of
 * this, to ensure that the default static attributes belonging to this are
 * properly inserted in the constructed clc object.<br>
 * Clc Objects represets a framework between the Persistence layer from which
 * the object was loaded, and thereby also rembering all other values which were
 * loaded with the object and the runtime section of the CLC workbench. This is
 * achieved by having the substructre of the persistence model replicated in a
 * runtime object tree returned to the rundtime section of the clc workbench,
 * and updating this clc object tree simulaneously with the non-clc persitence
 * object.<br>
 * The contract for this interface is NOT METED out by the inferface as the
 * interface should be able to present most of the possible behaviours for
 * objects living on a level in the hierachy between storage and graphical
 * misc.<br>
 * 
 * @see com.zalvevio.api.base.persistence.model.PersistenceElement PersistenceElement
 */

public interface ClcObject extends ClcObjectContainer, Identifiable, Identified, PersistenceElement, Holdable {

    public void setId(String id);

    public int getSaveCount();

    public void incrementSaveCount();

    /*
     * Sets the creation version number of the previous program version on which the save of the
     * model in which this object was created.
     * 
     * @param previousVersion The previous version of the program.
     */
    public void setCreationVersion(long previousVersion);

    public String getName();

    public String getTypeName();

    public boolean sameContentsAs(Object other);

    public String getSizeDescription();

    public String getDescription();

    public void setDescription(String description);

    public void setName(String name);

    public void addHistory(HistoryEntry newEntry);

    public History getHistory();

    public void clearHistory();

    public void setDirty(boolean dirty);

    public boolean isDirty();

    public boolean save() throws PersistenceException;

    /**
     * Increases the number of places the object is being saved at by one
     */
    public void increaseUsage();

    /**
     * Decreases the number of places the object is being saved at as usage is counted by dirty
     * elements.
     */
    public void decreaseUsage();

    /**
     * Returns the number of places the object is being saved at
     */
    public int getUsage();

    /**
     * Return the number of top containers embedding the clcobject. This amount relates to the usage
     * field. Differs from the decreaseUsage as Alignments for two sequences only has one usage
     * (top)
     */
    public int getRootUsage();

    /**
     * Creates a default instance of the object
     * 
     * @return Default instance of the class
     */
    public ClcObject createObject();

    /**
     * Undo manager for operations. Is logically shared with embedding objects
     * 
     * @return Undo manger of the object
     */
    public UndoManager getUndoManager();

    /**
     * The undo support of the object
     * 
     * @return The undo support for the object
     */
    public UndoableEditSupport getUndoSupport();

    /**
     * Adds a key and value to be stored with this object. Values added through this method will be
     * stored in the model as a PersistenceAnnotation.
     * 
     * @param key
     *            Key for the annotation
     * @param value
     *            Value for the annotation
     */
    public void addAnnotation(Object key, Object value);

    /**
     * Returns true if an annotation is present with a specific key
     */
    public boolean hasAnnotation(Object key);

    /**
     * Returns the annotation present with a specific key or null.
     */
    public Object getAnnotation(Object key);

    public void addTransientAnnotation(Object key, Object value);

    public boolean hasTransientAnnotation(Object key);

    public Object getTransientAnnotation(Object key);

    public void removeTransientAnnotation(Object obj);

    /**
     * Removes a value associated with a key.
     * 
     * @param key
     *            Key for the annotation
     */
    public void removeAnnotation(Object key);

    /**
     * Returns the creation version of the object as a long integer.
     * 
     * @return Version number of the creator.
     */
    public long getCreationVersion();

    /**
     * Returns an interator iterating over annotation keys of the annotation for this element
     * 
     * @return The key annotations
     */
    public NoRemovalIterator<Object> getAnnotationKeyIterator();

    /**
     * Returns an iterator iterating over the values
     * 
     * @return An iterator over the annotation values
     */
    public NoRemovalIterator<Object> getAnnotationValueIterator();

    /**
     * Adds a UndoableEdit for the clcObject. Calling this method will always make the undo manager
     * recieve an edit, regardless of whether the undo permissions allow undoable action.
     * 
     * @param edit
     *            The undoable edit to post for the ClcObject.
     */
    public void postEdit(UndoableEdit edit);

    /**
     * Sets the limit for the undo capabilities.
     * 
     * @param limit
     *            Edit limit for the ClcObject.
     */
    public void setUndoLimit(int limit);

    /**
     * Starts a block in which edits are not recorded for undo.
     */
    public void startNoUndoBlock();

    /**
     * Ends a no undo block.
     */
    public void endNoUndoBlock();

    public void startUndoBlock(String name);

    public void endUndoBlock();

    public void startUndoAndEventBlock(String name);

    public void endUndoAndEventBlock();

    /**
     * Starts a no child histories block. During this block child histories are not allowed.
     */
    public void startNoChildHistoriesBlock();

    /**
     * Ends the no child history block for allowing child histories
     */
    public void endNoChildHistoriesBlock();

    /**
     * Returns true if histories can be added for childs of the clc object.
     * 
     * @return Are histories allowed for childs.
     */
    public boolean acceptsChildHistories();

    /**
     * Starts an event block. Any events sent to the listeners of the object will be blocked during
     * this operation and will be sent first when endEventBlock is called
     */
    public void startEventBlock();

    public boolean isInEventBlock();

    /**
     * Ends an event block causing it to fire events, meaning that events will be delivered at the
     * moment of the call to the event listeners.
     */
    public void endEventBlock();

    public List<PermissionController> getPermissionControllers();

    public void addPermissionController(PermissionController controller);

    public boolean removePermissionController(PermissionController controller);

    /**
     * Adds a listener to the listener list.
     */
    public void addListener(ObjectListener listener);

    /**
     * Removes a listener to the listener list.
     */
    public void removeListener(ObjectListener listener);

    /**
     * Removes all listener from the listener list;
     */
    public void removeAllListeners();

    /**
     * Returns an array of all ObjectListeners of this object.
     * 
     * @return An array of all listeners.
     */
    public ObjectListener[] getListeners();

    /**
     * Fires an event regarding an action on or in the container or on one of its objects. The
     * event is presented for the listeners.
     */
    public void fireEvent(ObjectEvent event);

    /**
     * Returns the lockOwner of this object or null if no such exist, this object is thus not
     * locked.
     * 
     * @return The lock owner or null if not locked
     */
    public ClcObjectLockOwner getOwner();

    /**
     * Requests locking of the object. If the object can be locked the procedure succeeds and the
     * object is set with the owner as above returned in getOwner(). The method returns true if the
     * claim succeeds.
     * 
     * @param owner
     *            The new owner of the object
     * @return Returns true if the object can now be regarded as locked.
     */
    public boolean requestLock(ClcObjectLockOwner owner);

    /**
     * Removes the lock of the object.
     * 
     * @return Whether cclObject is not locked
     */
    public boolean unlock();

    public boolean shouldUndo();

    /**
     * Adds a ClcObjectListener (warning this listener is NOT one of the objectListeners which will
     * be <i>fired</i> by calling fireEvent() and is not rembembered in the listener list for
     * objectListeners
     * 
     * @param listener
     *            Listener to be added to the clcobject listaner.
     */
    public void addClcObjectListener(ClcObjectListener listener);

    /**
     * Removes an object listener from the listeners of this object
     * 
     * @param listener
     *            The listener to be removed
     */
    public void removeClcObjectListener(ClcObjectListener listener);

    /**
     * Removes all ClcObject listeners from the class
     */
    public void removeAllClcObjectListeners();

    /**
     * Returns an array of all clcObjectListeners of the object. Raw listeners can cause troble for
     * the lock mechanism and should only be used if the functionality extends from ClcObject
     * events alone, there is however no known reason why a listener will be added for this case.
     * See also the contract for ClcObject.
     * 
     * @return Listeners assigned to this object will be return.
     */
    public ClcObjectListener[] getClcObjectListeners();

    /**
     * Synchronizes the save count of filevalue with this saveCount
     * 
     * @param fileValue
     *            The fileValue to synchronize saveCount with.
     */
    public abstract void synchronizeSaveCount(ClcObjectHolder fileValue);

    /**
     * Inserts a new attribute info
     */
    public abstract void insertAttributeInfo(AttributeInfo info);

    /**
     * Returns the attribute info for the identifier
     */
    public abstract AttributeInfo getAttributeInfo(String identifier);

    /**
     * Removes the attribute with a particular identifier. Will notify history listeners or inform
     * the clcobject listeners if the logicalSetDirty is true.
     * 
     * @param identifier
     *            Identifier of the attribute
     * @param logicalSetDirty
     *            Whether the removal should mark the object dirty and notify listeners
     */
    public abstract void removeAttributeInfo(String identifier, boolean logicalSetDirty);

    /**
     * Returns an array of the attribute infos
     */
    public abstract AttributeInfo[] getAttributeInfo();

    public abstract boolean hasCustomAttributes();

}
