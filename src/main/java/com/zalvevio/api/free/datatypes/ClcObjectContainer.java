package com.zalvevio.api.free.datatypes;

import java.util.List;

/**
 * An object that contains ClcObjects, and may itself be contained in one.
 */
public interface ClcObjectContainer {

    public List<ClcObject> getContainedObjects();

    public ClcObject getContainedObjectById(String id);

    public ClcObject getContainerObject();

    public void setContainerObject(ClcObject containerObject);
}
