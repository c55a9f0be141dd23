package com.zalvevio.api.free.datatypes.framework.listener;

import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * An event on a ClcObject, handed to its ObjectListeners.
 */
public interface ObjectEvent {

    /**
     * The object on which the event happened.
     */
    public ClcObject getObject();

    /**
     * Returns true if the given later event can be merged into this one, so only this one needs
     * to be delivered when events are held back in an event block.
     */
    public boolean join(ObjectEvent otherEvent);
}
