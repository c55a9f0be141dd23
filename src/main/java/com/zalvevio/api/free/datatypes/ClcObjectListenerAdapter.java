package com.zalvevio.api.free.datatypes;

/**
 * A ClcObjectListener that does nothing; override what is needed.
 */
public abstract class ClcObjectListenerAdapter implements ClcObjectListener {

    public void objectChanged(ClcObject object) {
    }

    public void dirtyChanged(ClcObject object, boolean dirty) {
    }

    public void ownerChanged(ClcObject object, ClcObjectLockOwner owner) {
    }

    public void fieldsChanged(ClcObject object, boolean fieldsChanged) {
    }
}
