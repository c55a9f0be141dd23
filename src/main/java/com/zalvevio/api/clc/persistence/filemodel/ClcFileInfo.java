package com.zalvevio.api.clc.persistence.filemodel;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.lazyreference.ClcObjectHolder;
import com.zalvevio.api.free.datatypes.lazyreference.RootLazyReference;
import com.zalvevio.data.persistence.ClcFileInfoValue;

import java.io.ObjectStreamException;

/**
 * The holder written as the main object of a packed object file: the light data of the object
 * and the number of the object itself in the file.
 */
public final class ClcFileInfo extends ClcObjectHolder {

    /**
     * Stored objects of this class are swapped for a ClcFileInfoValue by writeReplace, so only
     * that value's fields reach the stream.
     */
    private static final long serialVersionUID = 1L;

    /** For restoring from a stored value. */
    public ClcFileInfo() {
    }

    /**
     * Links both ways: the object gets this holder as its holder.
     */
    public ClcFileInfo(ClcObject object) {
        super(object);
        object.setObjectHolder(this);
    }

    /**
     * Writes the root only as its id and unique id, never the object itself. The root must already
     * be set when this runs.
     */
    public Object writeReplace() throws ObjectStreamException {
        ClcFileInfoValue value = new ClcFileInfoValue();
        value.id = id;
        value.name = name;
        value.description = description;
        value.typeName = typeName;
        value.className = className;
        value.classKey = classKey;
        value.saveCount = saveCount;
        value.subType = subType;
        value.objectId = root.getId();
        value.uniqueId = root.getUniqueId();
        return value;
    }

    public void restoreState(Object state) throws ObjectStreamException {
        ClcFileInfoValue value = (ClcFileInfoValue) state;
        id = value.id;
        name = value.name;
        description = value.description;
        typeName = value.typeName;
        className = value.className;
        classKey = value.classKey;
        saveCount = value.saveCount;
        subType = value.subType;
        // The object is not loaded here. A lazy reference is rebuilt from the unique id, and the
        // stored object id is set on it afterwards.
        root = new RootLazyReference<ClcObject>(this, value.uniqueId);
        root.setId(value.objectId);
    }
}
