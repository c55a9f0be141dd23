package com.zalvevio.api.free.datatypes;

/**
 * Told of changes to the state of a ClcObject as a whole.
 */
public interface ClcObjectListener {

    public void objectChanged(ClcObject object);

    public void dirtyChanged(ClcObject object, boolean dirty);

    public void ownerChanged(ClcObject object, ClcObjectLockOwner owner);

    public void fieldsChanged(ClcObject object, boolean fieldsChanged);
}
