package com.zalvevio.api.free.framework.currentobject;

import com.zalvevio.api.free.datatypes.ClcObject;

/** A part of the workspace (an editor or a navigator) that holds the objects the user works on. */
public interface CurrentObjectsContainer {

    ClcObject[] getCurrentObjects();

    void setSelected(boolean selected);

    /**
     * True once the container has been cleaned up and is no longer in use.
     */
    boolean isCleanedUp();
}
