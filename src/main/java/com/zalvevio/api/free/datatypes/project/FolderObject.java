/*
 * Wraps a PersistenceContainer so a folder can be selected and shown like a stored object. Name,
 * id and parent are copied at construction, while getName and getIcon read the container each
 * time. Both serialization hooks throw, so a folder is never written.
 */
package com.zalvevio.api.free.datatypes.project;

import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.data.Replaceable;

import java.io.ObjectStreamException;

import javax.swing.Icon;

/**
 * The object that stands for a folder of a data location, e.g. when a folder is selected.
 */
public class FolderObject extends AbstractClcObject implements Replaceable {

    private static final long serialVersionUID = 1L;

    /**
     * The constructor dereferences the container, so it must not be null. It is transient and
     * final, so it is never serialized.
     */
    private final transient PersistenceContainer container;

    public FolderObject(PersistenceContainer container) {
        this.container = container;
        setName_withoutNotification(container.getName());
        setId(container.getId());
        setParent(container.getParent());
    }

    public PersistenceContainer getPersistenceContainer() {
        return container;
    }

    /**
     * Reading the container each time means a renamed folder shows its current name, not the one
     * copied in the constructor.
     */
    @Override
    public String getName() {
        return container.getName();
    }

    @Override
    public String getClassKey() {
        return "folder";
    }

    @Override
    public Icon getIcon() {
        return container.getIcon();
    }

    /**
     * Throws NotSerializableException, so a folder is never written out as an object.
     */
    public Object writeReplace() throws ObjectStreamException {
        throw new java.io.NotSerializableException("A folder is not stored as an object");
    }

    public void restoreState(Object value) throws ObjectStreamException {
        throw new java.io.NotSerializableException("A folder is not stored as an object");
    }
}
