package com.zalvevio.api.free.datatypes;

/**
 * An edit that restores the dirty state its object had; when the object is saved, that state
 * becomes "dirty".
 */
public interface OldDirtySettableEdit {

    public void setOldDirty(boolean oldDirty);
}
