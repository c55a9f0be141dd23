/*
 * Keeps the stored state shared by every object (id, name, description, history, annotations,
 * attribute infos, save count) beside transient listeners, undo and event blocks, lock owner and
 * holder links. Setters and annotation changes go through setDirty, which also marks any
 * containing object dirty and notifies ClcObjectListeners. Once a container other than the object
 * itself is set, the undo manager, undo support, posted edits and undo blocks are taken from that
 * container, so a tree of objects shares one undo history. Events fired inside an event block are
 * held, merged where they join, and delivered when the outermost block ends.
 */
package com.zalvevio.api.free.datatypes;

import com.zalvevio.api.base.persistence.IconUtils;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceListener;
import com.zalvevio.api.base.persistence.model.PersistenceModel;
import com.zalvevio.api.base.util.NoRemovalIterator;
import com.zalvevio.api.clc.persistence.filemodel.ClcFileInfo;
import com.zalvevio.api.free.datatypes.framework.history.History;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.listener.NameChangedEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionController;
import com.zalvevio.api.free.datatypes.lazyreference.ClcObjectHolder;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.framework.CLCObjectImplValue;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Icon;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;

/**
 * The common implementation of ClcObject: name, description, id, history, annotations,
 * attributes, listeners and event blocks, undo support, permission controllers, locking and the
 * holder through which the object is stored. Subclasses store their own state in a subclass of
 * CLCObjectImplValue and call writeReplaceClcObject / restoreStateClcObject for the common part.
 */
public abstract class AbstractClcObject implements ClcObject, Serializable {

    private static final long serialVersionUID = 1L;

    public static boolean a;
    public static boolean flag;

    /**
     * A random UUID string from the constructor; setId keeps the history's persistence id in step
     * with it.
     */
    private String id;
    private String name;
    private String description;
    private History history;
    /**
     * Insertion-ordered, written by writeReplaceClcObject and copied by copyFields;
     * transientAnnotations below are neither written nor copied.
     */
    private Map<Object, Object> annotations = new LinkedHashMap<Object, Object>();
    private Map<String, AttributeInfo> attributeInfos = new LinkedHashMap<String, AttributeInfo>();
    private int saveCount;
    private long creationVersion;

    /**
     * Transient fields are skipped by Java serialization; an instance built without this class's
     * constructor has them null until restoreStateClcObject calls initTransient.
     */
    private transient Map<Object, Object> transientAnnotations;
    private transient boolean dirty;
    private transient int usage;
    private transient List<ObjectListener> listeners;
    private transient List<ClcObjectListener> clcObjectListeners;
    private transient List<PermissionController> permissionControllers;
    private transient ClcUndoManager undoManager;
    private transient UndoableEditSupport undoSupport;
    /**
     * Nesting counter: each start call increments it, each end call decrements it but never below
     * zero, and the effect lasts until it is back at zero.
     */
    private transient int noUndoDepth;
    private transient int undoBlockDepth;
    /**
     * The compound edit that is open while undoBlockDepth is above zero; postEdit adds into it
     * instead of posting.
     */
    private transient ClcCompoundEdit undoBlock;
    private transient int eventBlockDepth;
    /**
     * Events held during an event block; fireEvent and endEventBlock touch it only while holding
     * its own lock.
     */
    private transient List<ObjectEvent> heldEvents;
    private transient int noChildHistoriesDepth;
    private transient ClcObjectLockOwner owner;
    private transient ClcObjectHolder objectHolder;
    private transient ClcObject containerObject;
    private transient PersistenceContainer parent;
    private transient List<PersistenceListener> persistenceListeners;
    private transient LazyReference<?> lazyReferenceParent;

    /**
     * The history gets the same id as the object, so both agree from the start; the transient
     * collections are set up last.
     */
    protected AbstractClcObject() {
        this.id = UUID.randomUUID().toString();
        this.history = new History(id);
        initTransient();
    }

    private void initTransient() {
        transientAnnotations = new LinkedHashMap<Object, Object>();
        // Copy-on-write lists let a listener add or remove listeners while a notification loop
        // runs, since each loop walks the list as it was when it began.
        listeners = new CopyOnWriteArrayList<ObjectListener>();
        clcObjectListeners = new CopyOnWriteArrayList<ClcObjectListener>();
        permissionControllers = new CopyOnWriteArrayList<PermissionController>();
        persistenceListeners = new CopyOnWriteArrayList<PersistenceListener>();
        heldEvents = new ArrayList<ObjectEvent>();
    }

    public abstract String getClassKey();

    public String getTypeName() {
        return getClass().getSimpleName();
    }

    // ------------------------------------------------------------------ identity and fields

    public String getId() {
        return id;
    }

    /**
     * Also re-ties the history to the new id; createObject relies on this when it gives a copy a
     * fresh UUID.
     */
    public void setId(String id) {
        this.id = id;
        history.setObjectPersistenceId(id);
    }

    public String getName() {
        return name;
    }

    /**
     * Order: field, then the holder (if any) so the stored name matches, then dirty, then
     * fieldsChanged, then a NameChangedEvent carrying the old name; inside an event block that
     * event waits for endEventBlock.
     */
    public void setName(String name) {
        String oldName = this.name;
        setName_withoutNotification(name);
        if (objectHolder != null) {
            objectHolder.setName(name);
        }
        setDirty(true);
        fireFieldsChanged();
        fireEvent(new NameChangedEvent(this, oldName));
    }

    /**
     * Sets only the field: no holder update, dirty flag, listener call or event.
     */
    protected void setName_withoutNotification(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Same path as setName except that no ObjectEvent is fired.
     */
    public void setDescription(String description) {
        this.description = description;
        if (objectHolder != null) {
            objectHolder.setDescription(description);
        }
        setDirty(true);
        fireFieldsChanged();
    }

    public String getSizeDescription() {
        return "";
    }

    @Override
    public String toString() {
        return name == null ? super.toString() : name;
    }

    public int getSaveCount() {
        return saveCount;
    }

    public void incrementSaveCount() {
        saveCount++;
    }

    public void synchronizeSaveCount(ClcObjectHolder holder) {
        // A null holder leaves the count unchanged.
        if (holder != null) {
            saveCount = holder.getSaveCount();
        }
    }

    public long getCreationVersion() {
        return creationVersion;
    }

    public void setCreationVersion(long version) {
        this.creationVersion = version;
    }

    // ------------------------------------------------------------------ history

    public void addHistory(HistoryEntry entry) {
        history.addEntry(entry);
        setDirty(true);
    }

    public History getHistory() {
        return history;
    }

    public void clearHistory() {
        history.clear();
    }

    public void startNoChildHistoriesBlock() {
        // While the depth is above zero acceptsChildHistories returns false.
        noChildHistoriesDepth++;
    }

    public void endNoChildHistoriesBlock() {
        // An end without a matching start is ignored, so the depth never goes negative.
        if (noChildHistoriesDepth > 0) {
            noChildHistoriesDepth--;
        }
    }

    public boolean acceptsChildHistories() {
        return noChildHistoriesDepth == 0;
    }

    // ------------------------------------------------------------------ dirty, usage, saving

    public void setDirty(boolean dirty) {
        // dirtyChanged fires only on a real change, but objectChanged fires on every
        // setDirty(true); e.g. two setName calls on a clean object give one dirtyChanged(true) and
        // two objectChanged calls.
        boolean changed = this.dirty != dirty;
        this.dirty = dirty;
        // Only dirtiness travels up: marking a child clean never clears its container. The check
        // against this stops an object that contains itself from recursing.
        if (dirty && containerObject != null && containerObject != this) {
            containerObject.setDirty(true);
        }
        if (changed) {
            for (ClcObjectListener l : clcObjectListeners) {
                l.dirtyChanged(this, dirty);
            }
        }
        if (dirty) {
            for (ClcObjectListener l : clcObjectListeners) {
                l.objectChanged(this);
            }
        }
    }

    public boolean isDirty() {
        return dirty;
    }

    public boolean save() throws PersistenceException {
        PersistenceContainer container = getParent();
        // Without a parent container nothing is written, false is returned and the dirty flag
        // stays as it is.
        if (container == null) {
            return false;
        }
        // If update throws PersistenceException the steps below are skipped, so the object stays
        // dirty and the undo manager is not told of a save.
        container.update(getObjectHolder(), null);
        // The undo manager is told only if one was already created; getUndoManager is not called
        // here.
        if (undoManager != null) {
            undoManager.objectSaved();
        }
        setDirty(false);
        return true;
    }

    public void increaseUsage() {
        usage++;
    }

    public void decreaseUsage() {
        // Never drops below zero, however many extra decreases arrive.
        if (usage > 0) {
            usage--;
        }
    }

    public int getUsage() {
        return usage;
    }

    public int getRootUsage() {
        // Recurses to the outermost container: a contained object reports the root's usage, not
        // its own.
        ClcObject container = getContainerObject();
        return container == null ? usage : container.getRootUsage();
    }

    // ------------------------------------------------------------------ copies

    public ClcObject createObject() {
        // createObjectInner makes the copy; the copy then gets a fresh random UUID so it never
        // shares its id or history persistence id with the original. The copy != this check leaves
        // an overriding subclass that returns this unchanged.
        ClcObject copy = createObjectInner();
        if (copy instanceof AbstractClcObject && copy != this) {
            ((AbstractClcObject) copy).setId(UUID.randomUUID().toString());
        }
        return copy;
    }

    /**
     * Creates a copy of this object; the default restores a new instance from the stored state.
     */
    protected ClcObject createObjectInner() {
        // The default copy needs the Replaceable round trip through writeReplace and restoreState;
        // any other subclass must override createObjectInner.
        if (!(this instanceof Replaceable)) {
            throw new UnsupportedOperationException("No copy of " + getClass().getName());
        }
        try {
            // Needs a no-argument constructor; reflection failures and stream exceptions are
            // rethrown as unchecked IllegalStateException.
            AbstractClcObject copy = getClass().getDeclaredConstructor().newInstance();
            ((Replaceable) copy).restoreState(((Replaceable) this).writeReplace());
            return copy;
        } catch (ObjectStreamException e) {
            throw new IllegalStateException(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Copies the common fields into a copy of this object. */
    protected void copyFields(AbstractClcObject copy) {
        copy.name = name;
        copy.description = description;
        // copy.id is the copy's own id, so the cloned history is re-tied to it instead of to this
        // object's id.
        copy.history = (History) history.clone();
        copy.history.setObjectPersistenceId(copy.id);
        copy.creationVersion = creationVersion;
        copy.annotations = new LinkedHashMap<Object, Object>();
        for (Map.Entry<Object, Object> e : annotations.entrySet()) {
            Object value = e.getValue();
            // Annotation values that are CloneableAnnotation are cloned; every other value is
            // shared between original and copy.
            copy.annotations.put(e.getKey(), value instanceof CloneableAnnotation ? ((CloneableAnnotation) value).clone() : value);
        }
        // A new map, but the AttributeInfo objects themselves are shared with the original.
        copy.attributeInfos = new LinkedHashMap<String, AttributeInfo>(attributeInfos);
    }

    public boolean sameContentsAs(Object other) {
        if (other == this) {
            return true;
        }
        // Requires the exact same runtime class, so a subclass instance never equals its
        // superclass; subclasses extend sameContentsAsInner.
        if (other == null || other.getClass() != getClass()) {
            return false;
        }
        return sameContentsAsInner((AbstractClcObject) other);
    }

    protected boolean sameContentsAsInner(AbstractClcObject other) {
        // Compares only name and description; null equals null.
        return eq(name, other.name) && eq(description, other.description);
    }

    private static boolean eq(Object x, Object y) {
        return x == null ? y == null : x.equals(y);
    }

    // ------------------------------------------------------------------ state

    protected void writeReplaceClcObject(CLCObjectImplValue value) {
        // history goes out by reference while annotations and attribute infos go into fresh
        // containers, the infos as a list in insertion order.
        value.id = id;
        value.name = name;
        value.description = description;
        value.history = history;
        value.annotations = new LinkedHashMap<Object, Object>(annotations);
        value.attributeInfos = new ArrayList<AttributeInfo>(attributeInfos.values());
        value.saveCount = saveCount;
        value.creationVersion = creationVersion;
    }

    @SuppressWarnings("unchecked")
    protected void restoreStateClcObject(CLCObjectImplValue value) {
        // A null id in the stored state keeps the id this instance already has.
        if (value.id != null) {
            id = value.id;
        }
        name = value.name;
        description = value.description;
        // A missing or non-History value gives a fresh empty History; a present one is cloned, so
        // the stored value is never shared with this object.
        history = value.history instanceof History ? (History) ((History) value.history).clone() : new History(id);
        history.setObjectPersistenceId(id);
        annotations = new LinkedHashMap<Object, Object>();
        if (value.annotations != null) {
            annotations.putAll((Map<Object, Object>) value.annotations);
        }
        attributeInfos = new LinkedHashMap<String, AttributeInfo>();
        if (value.attributeInfos != null) {
            for (Object info : (List<Object>) value.attributeInfos) {
                // Goes through insertAttributeInfo, so infos with the same identifier collapse
                // into one entry holding the last of them.
                insertAttributeInfo((AttributeInfo) info);
            }
        }
        saveCount = value.saveCount;
        creationVersion = value.creationVersion;
        // listeners is null only when the constructor did not run for this instance, so the
        // transient collections are built here instead.
        if (listeners == null) {
            initTransient();
        }
    }

    // ------------------------------------------------------------------ undo

    public UndoManager getUndoManager() {
        // A contained object hands back its container's manager; otherwise the manager is created
        // on first use.
        if (containerObject != null && containerObject != this) {
            return containerObject.getUndoManager();
        }
        if (undoManager == null) {
            undoManager = new ClcUndoManager();
        }
        return undoManager;
    }

    public UndoableEditSupport getUndoSupport() {
        if (containerObject != null && containerObject != this) {
            return containerObject.getUndoSupport();
        }
        // Created once and wired to this object's own manager, so every edit posted through it
        // lands there.
        if (undoSupport == null) {
            undoSupport = new UndoableEditSupport(this);
            undoSupport.addUndoableEditListener((ClcUndoManager) getUndoManager());
        }
        return undoSupport;
    }

    public void postEdit(UndoableEdit edit) {
        if (containerObject != null && containerObject != this) {
            containerObject.postEdit(edit);
            return;
        }
        // While an undo block is open, edits collect in the compound edit and reach the manager
        // only as one edit when the outermost block ends.
        if (undoBlock != null) {
            undoBlock.addEdit(edit);
        } else {
            getUndoSupport().postEdit(edit);
        }
    }

    public boolean shouldUndo() {
        if (containerObject != null && containerObject != this) {
            // A contained object records undo only if neither it nor any container up the chain is
            // in a no-undo block; startNoUndoBlock itself is not forwarded.
            return noUndoDepth == 0 && containerObject.shouldUndo();
        }
        return noUndoDepth == 0;
    }

    public void setUndoLimit(int limit) {
        getUndoManager().setLimit(limit);
    }

    public void startNoUndoBlock() {
        noUndoDepth++;
    }

    public void endNoUndoBlock() {
        if (noUndoDepth > 0) {
            noUndoDepth--;
        }
    }

    public void startUndoBlock(String name) {
        if (containerObject != null && containerObject != this) {
            containerObject.startUndoBlock(name);
            return;
        }
        // Post-increment: only the outermost start (depth 0 to 1) creates the compound edit;
        // nested starts only count, and their names are dropped.
        if (undoBlockDepth++ == 0) {
            undoBlock = new ClcCompoundEdit(this, name);
        }
    }

    public void endUndoBlock() {
        if (containerObject != null && containerObject != this) {
            containerObject.endUndoBlock();
            return;
        }
        // An end without a start returns quietly; e.g. start, start, end, end: the first end takes
        // the depth from 2 to 1 and returns, the second takes it to 0 and closes the block.
        if (undoBlockDepth == 0 || --undoBlockDepth > 0) {
            return;
        }
        ClcCompoundEdit block = undoBlock;
        // Cleared before closing, so edits posted from now on go straight to the undo support.
        undoBlock = null;
        block.end();
        // Only a significant block becomes an undo step; otherwise it is discarded.
        if (block.isSignificant()) {
            getUndoSupport().postEdit(block);
        }
    }

    public void startUndoAndEventBlock(String name) {
        // The event block wraps the undo block, opened before it and closed after it, so events
        // are held for the whole undo block, its close included.
        startEventBlock();
        startUndoBlock(name);
    }

    public void endUndoAndEventBlock() {
        endUndoBlock();
        endEventBlock();
    }

    // ------------------------------------------------------------------ annotations

    public void addAnnotation(Object key, Object value) {
        // Marks dirty even when the key already held the same value.
        annotations.put(key, value);
        setDirty(true);
    }

    public boolean hasAnnotation(Object key) {
        return annotations.containsKey(key);
    }

    public Object getAnnotation(Object key) {
        return annotations.get(key);
    }

    public void removeAnnotation(Object key) {
        // Dirty only when a non-null value was removed; removing a key mapped to null changes
        // nothing else.
        if (annotations.remove(key) != null) {
            setDirty(true);
        }
    }

    public NoRemovalIterator<Object> getAnnotationKeyIterator() {
        // Iterates a snapshot copy, so changes to the annotations during iteration do not affect
        // it, and removal through the iterator is not offered.
        return wrap(new ArrayList<Object>(annotations.keySet()).iterator());
    }

    public NoRemovalIterator<Object> getAnnotationValueIterator() {
        return wrap(new ArrayList<Object>(annotations.values()).iterator());
    }

    private static NoRemovalIterator<Object> wrap(final Iterator<Object> it) {
        return new NoRemovalIterator<Object>() {
            public boolean hasNext() {
                return it.hasNext();
            }

            public Object next() {
                return it.next();
            }
        };
    }

    public void addTransientAnnotation(Object key, Object value) {
        // Neither marks the object dirty nor is stored.
        transientAnnotations.put(key, value);
    }

    public boolean hasTransientAnnotation(Object key) {
        return transientAnnotations.containsKey(key);
    }

    public Object getTransientAnnotation(Object key) {
        return transientAnnotations.get(key);
    }

    public void removeTransientAnnotation(Object key) {
        transientAnnotations.remove(key);
    }

    // ------------------------------------------------------------------ attributes

    public void insertAttributeInfo(AttributeInfo info) {
        // Keyed by identifier: an info with an existing identifier replaces the old one but keeps
        // its place in the LinkedHashMap order. Does not mark the object dirty.
        attributeInfos.put(info.getIdentifier(), info);
    }

    public AttributeInfo getAttributeInfo(String identifier) {
        return attributeInfos.get(identifier);
    }

    public void removeAttributeInfo(String identifier, boolean logicalSetDirty) {
        // Dirty and fieldsChanged only when an info was actually removed and logicalSetDirty is
        // true.
        if (attributeInfos.remove(identifier) != null && logicalSetDirty) {
            setDirty(true);
            fireFieldsChanged();
        }
    }

    public AttributeInfo[] getAttributeInfo() {
        return attributeInfos.values().toArray(new AttributeInfo[attributeInfos.size()]);
    }

    public boolean hasCustomAttributes() {
        for (AttributeInfo info : attributeInfos.values()) {
            if (info.isCustom()) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ events

    public void startEventBlock() {
        eventBlockDepth++;
    }

    public boolean isInEventBlock() {
        return eventBlockDepth > 0;
    }

    public void endEventBlock() {
        // An end without a matching start does nothing.
        if (eventBlockDepth == 0) {
            return;
        }
        // Nested ends only decrement; held events leave only when the outermost block closes.
        if (--eventBlockDepth > 0) {
            return;
        }
        List<ObjectEvent> events;
        // Copied and cleared under the lock, then delivered outside it, so listeners never run
        // while the lock is held.
        synchronized (heldEvents) {
            events = new ArrayList<ObjectEvent>(heldEvents);
            heldEvents.clear();
        }
        for (ObjectEvent event : events) {
            deliver(event);
        }
    }

    public void fireEvent(ObjectEvent event) {
        if (eventBlockDepth > 0) {
            synchronized (heldEvents) {
                // A new event offered to the held events in order is dropped if the first one
                // whose join returns true absorbs it; otherwise it is appended.
                for (ObjectEvent held : heldEvents) {
                    if (held.join(event)) {
                        return;
                    }
                }
                heldEvents.add(event);
            }
            return;
        }
        deliver(event);
    }

    private void deliver(ObjectEvent event) {
        // Only ObjectListeners get events; ClcObjectListeners are called directly by setDirty,
        // fireFieldsChanged and the lock methods.
        for (ObjectListener l : listeners) {
            l.eventOccurred(event);
        }
    }

    public void addListener(ObjectListener listener) {
        // Adding a listener that is already registered changes nothing.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ObjectListener listener) {
        listeners.remove(listener);
    }

    public void removeAllListeners() {
        listeners.clear();
    }

    public ObjectListener[] getListeners() {
        return listeners.toArray(new ObjectListener[0]);
    }

    public void addClcObjectListener(ClcObjectListener listener) {
        if (!clcObjectListeners.contains(listener)) {
            clcObjectListeners.add(listener);
        }
    }

    public void removeClcObjectListener(ClcObjectListener listener) {
        clcObjectListeners.remove(listener);
    }

    public void removeAllClcObjectListeners() {
        clcObjectListeners.clear();
    }

    public ClcObjectListener[] getClcObjectListeners() {
        return clcObjectListeners.toArray(new ClcObjectListener[0]);
    }

    protected void fireFieldsChanged() {
        for (ClcObjectListener l : clcObjectListeners) {
            // Always passes true as the second argument.
            l.fieldsChanged(this, true);
        }
    }

    // ------------------------------------------------------------------ permissions and lock

    public List<PermissionController> getPermissionControllers() {
        // A read-only view of the live list, not a copy: later adds and removes show through it.
        return Collections.unmodifiableList(permissionControllers);
    }

    public void addPermissionController(PermissionController controller) {
        if (!permissionControllers.contains(controller)) {
            permissionControllers.add(controller);
        }
    }

    public boolean removePermissionController(PermissionController controller) {
        return permissionControllers.remove(controller);
    }

    public ClcObjectLockOwner getOwner() {
        return owner;
    }

    public synchronized boolean requestLock(ClcObjectLockOwner newOwner) {
        // Succeeds when unlocked or already owned by newOwner, and then notifies listeners even if
        // the owner did not change; another owner gets false with nothing changed.
        if (owner != null && owner != newOwner) {
            return false;
        }
        owner = newOwner;
        for (ClcObjectListener l : clcObjectListeners) {
            l.ownerChanged(this, owner);
        }
        return true;
    }

    public synchronized boolean unlock() {
        // Clears the owner whoever holds it, notifies listeners and always returns true.
        owner = null;
        for (ClcObjectListener l : clcObjectListeners) {
            l.ownerChanged(this, null);
        }
        return true;
    }

    // ------------------------------------------------------------------ containment and holder

    public List<ClcObject> getContainedObjects() {
        // No contained objects by default; container subclasses override this, and
        // initializeContainedObjects and getContainedObjectById walk whatever it returns.
        return Collections.emptyList();
    }

    public ClcObject getContainedObjectById(String id) {
        for (ClcObject o : getContainedObjects()) {
            // Null entries are skipped; id must not be null once any object is contained.
            if (o != null && id.equals(o.getId())) {
                return o;
            }
        }
        return null;
    }

    public ClcObject getContainerObject() {
        return containerObject;
    }

    /** Makes this object the container of its contained objects. */
    protected void initializeContainedObjects() {
        // Container subclasses call this once their contained objects exist; before that, those
        // objects keep their own undo history and do not mark this object dirty.
        for (ClcObject o : getContainedObjects()) {
            if (o != null) {
                o.setContainerObject(this);
            }
        }
    }

    public void setContainerObject(ClcObject containerObject) {
        this.containerObject = containerObject;
    }

    /** The lazy reference this object is held by (for subclasses that are LazyReferenceUsers). */
    public LazyReference<?> getLazyReferenceParent() {
        return lazyReferenceParent;
    }

    public void setLazyReferenceParent(LazyReference<?> parent) {
        this.lazyReferenceParent = parent;
    }

    public synchronized ClcObjectHolder getObjectHolder() {
        // Created lazily as a ClcFileInfo for this object; synchronized so concurrent callers get
        // the same holder.
        if (objectHolder == null) {
            objectHolder = new ClcFileInfo(this);
        }
        return objectHolder;
    }

    public synchronized void setObjectHolder(ClcObjectHolder holder) {
        this.objectHolder = holder;
    }

    // ------------------------------------------------------------------ persistence structure

    public PersistenceContainer getParent() {
        // An explicitly set parent wins over the holder's parent; null when neither exists.
        if (parent != null) {
            return parent;
        }
        return objectHolder == null ? null : objectHolder.getParent();
    }

    public void setParent(PersistenceContainer parent) {
        this.parent = parent;
    }

    public PersistenceModel getPersistenceModel() {
        PersistenceContainer container = getParent();
        // null whenever getParent finds no container.
        return container == null ? null : container.getPersistenceModel();
    }

    public ClcObject getObject() {
        return this;
    }

    public Class<?> getType() {
        return getClass();
    }

    public Icon getIcon() {
        return IconUtils.getIcon(this);
    }

    public void addListener(PersistenceListener listener) {
        // Unlike the other add methods, does not skip a listener that is already registered.
        persistenceListeners.add(listener);
    }

    public void removeListener(PersistenceListener listener) {
        persistenceListeners.remove(listener);
    }

    protected List<PersistenceListener> getPersistenceListeners() {
        return persistenceListeners;
    }

}
