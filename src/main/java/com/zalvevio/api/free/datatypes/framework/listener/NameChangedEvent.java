package com.zalvevio.api.free.datatypes.framework.listener;

import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * Fired when the name of an object has changed.
 */
public class NameChangedEvent extends AbstractFieldChangedEvent {

    private final String oldName;

    public NameChangedEvent(ClcObject object, String oldName) {
        super(object);
        // Only the former name is kept; the event holds no new name.
        this.oldName = oldName;
    }

    public String getOldName() {
        return oldName;
    }
}
