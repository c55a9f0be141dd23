package com.zalvevio.api.free.datatypes;

import java.io.Serializable;

/**
 * A part of an object that is stored under its own id, below the object it belongs to.
 */
public abstract class DependentObject implements Serializable {

    private static final long serialVersionUID = 1L;

    protected String id;

    private transient boolean dirty;

    protected DependentObject(String id) {
        this.id = id;
    }

    protected DependentObject() {
    }

    public String getId() {
        return id;
    }

    public boolean isDirty() {
        return dirty;
    }

    protected void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
}
