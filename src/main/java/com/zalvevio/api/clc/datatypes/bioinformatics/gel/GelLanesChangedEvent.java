/*
 * Event signalling that a gel's lanes changed.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.gel;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.listener.AbstractObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;

public class GelLanesChangedEvent
extends AbstractObjectEvent
implements GelEvent {

    public GelLanesChangedEvent(ClcObject clcObject) {
        super(clcObject);
    }

    /**
     * Joins with any other GelLanesChangedEvent, whatever its source object, and with no other
     * event type.
     */
    public boolean join(ObjectEvent objectEvent) {
        return objectEvent instanceof GelLanesChangedEvent;
    }
}
