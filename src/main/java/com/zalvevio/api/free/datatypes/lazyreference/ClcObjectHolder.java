package com.zalvevio.api.free.datatypes.lazyreference;

import com.zalvevio.api.base.icon.IconFetcher;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceElement;
import com.zalvevio.api.base.persistence.model.PersistenceListener;
import com.zalvevio.api.base.persistence.model.PersistenceModel;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.data.Replaceable;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Icon;

/**
 * Stands for a stored ClcObject in its container: it carries the light data of the object (id,
 * name, description, type, save count), which can be shown without loading the object, and the
 * root lazy reference through which the object itself is loaded.
 */
public abstract class ClcObjectHolder implements LazyReferenceUser, PersistenceElement, Replaceable {

    private static final long serialVersionUID = 1L;

    protected String id;
    protected String name;
    protected String description;
    protected String typeName;
    protected String className;
    protected String classKey;
    protected int saveCount;
    protected String subType;
    protected RootLazyReference<ClcObject> root;

    private transient PersistenceContainer parent;
    private transient ClcObject containerObject;
    private transient LazyReference<?> lazyReferenceParent;
    /**
     * After restoring, this transient field may be null, so listeners() recreates it on demand.
     * Always go through listeners() rather than using the field directly.
     */
    private transient List<PersistenceListener> listeners = new CopyOnWriteArrayList<PersistenceListener>();
    private transient int usage;

    /** For restoring from a stored value. */
    protected ClcObjectHolder() {
    }

    /**
     * checkIn marks the root reference dirty. Since the root has id 0, the new object is held
     * strongly in the cache until it is stored.
     */
    protected ClcObjectHolder(ClcObject object) {
        this.root = new RootLazyReference<ClcObject>(this, LazyReference.getNewUniqueId());
        synchronizeWith(object);
        root.checkIn(object);
        root.setHasBeenLoadedFlag(true);
    }

    /** Takes over the light data of the object. */
    public void synchronizeWith(ClcObject object) {
        id = object.getId();
        name = object.getName();
        description = object.getDescription();
        typeName = object.getTypeName();
        // The runtime class name is kept so that getType can find the class without loading the
        // object.
        className = object.getClass().getName();
        classKey = object.getClassKey();
        saveCount = object.getSaveCount();
    }

    /** Makes the object the one this holder keeps in memory, and takes over its light data. */
    public void updateCache(ClcObject object) {
        synchronizeWith(object);
        root.checkIn(object);
    }

    public void synchronizeSaveCount(ClcObject object) {
        saveCount = object.getSaveCount();
    }

    public RootLazyReference<ClcObject> getRootReference() {
        return root;
    }

    public List<LazyReference<?>> getLazyChildren() {
        return Collections.<LazyReference<?>>singletonList(root);
    }

    public LazyReference<?> getLazyReferenceParent() {
        return lazyReferenceParent;
    }

    public void setLazyReferenceParent(LazyReference<?> parent) {
        this.lazyReferenceParent = parent;
    }

    /** Loads the object if needed. */
    public ClcObject getClcObject() {
        // The holder link is set on every checkout, including on an object that has just been read
        // back.
        ClcObject object = root.checkOut();
        if (object != null) {
            object.setObjectHolder(this);
        }
        return object;
    }

    /** True when the object has been loaded, so getClcObject does not read the file. */
    public boolean isLoaded() {
        return root.isInMemory();
    }

    public ClcObject getObject() {
        return getClcObject();
    }

    /**
     * Records that the object is contained in another object, so it is stored with it.
     */
    public void setContainerObject(ClcObject container, ClcObject object, boolean notify) {
        // object must not be null. container may be null, and the container is marked dirty only
        // when it is non-null and notify is true.
        this.containerObject = container;
        object.setContainerObject(container);
        if (notify && container != null) {
            container.setDirty(true);
        }
    }

    public ClcObject getContainerObject() {
        return containerObject;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTypeName() {
        return typeName;
    }

    /** A finer type than the class, e.g. the alphabet of a sequence. */
    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public int getSaveCount() {
        return saveCount;
    }

    public void setSaveCount(int saveCount) {
        this.saveCount = saveCount;
    }

    public boolean isDirty() {
        // An object that is not in memory counts as clean, and this check never loads it.
        return isLoaded() && getClcObject().isDirty();
    }

    /**
     * An unknown class, or a null className (for example a holder restored before
     * synchronizeWith), falls back to ClcObject.class. Class.forName throws NullPointerException
     * on null.
     */
    public Class<?> getType() {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            return ClcObject.class;
        } catch (NullPointerException e) {
            return ClcObject.class;
        }
    }

    public Icon getIcon() {
        // The icon comes from classKey when the object is not loaded, so showing it does not read
        // the file.
        return isLoaded() ? getClcObject().getIcon() : IconFetcher.fetchIcon(classKey);
    }

    public PersistenceContainer getParent() {
        return parent;
    }

    public void setParent(PersistenceContainer parent) {
        this.parent = parent;
    }

    public PersistenceModel getPersistenceModel() {
        // This is null while the holder is in no container.
        return parent == null ? null : parent.getPersistenceModel();
    }

    public void addListener(PersistenceListener listener) {
        listeners().add(listener);
    }

    public void removeListener(PersistenceListener listener) {
        listeners().remove(listener);
    }

    protected List<PersistenceListener> listeners() {
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<PersistenceListener>();
        }
        return listeners;
    }

    public int getUsage() {
        return usage;
    }

    @Override
    public String toString() {
        return name;
    }
}
