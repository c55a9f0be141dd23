/*
 * Fired with a report when its elements have changed.
 */
package com.zalvevio.api.free.datatypes.report;

import com.zalvevio.api.free.datatypes.framework.listener.AbstractObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;

/**
 * Fired when the elements of a report have changed.
 */
public class ReportEvent extends AbstractObjectEvent {

    public ReportEvent(Report report) {
        super(report);
    }

    /**
     * Joinable only with another ReportEvent whose object is the identical report, compared with
     * == rather than equals.
     */
    public boolean join(ObjectEvent otherEvent) {
        return otherEvent instanceof ReportEvent && otherEvent.getObject() == getObject();
    }
}
