/*
 * Base for report elements that holds the object an element came from and sends visitors on to the
 * subclass. Each subclass answers acceptInner by calling the matching visit method of
 * ClcReportVisitor.
 */
package com.zalvevio.api.clc.datatypes.report;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.report.ReportElement;
import com.zalvevio.data.Replaceable;

/**
 * Common part of report elements: the object the element was made from (its origin link).
 */
public abstract class AbstractReportElement implements ReportElement, Replaceable {

    private static final long serialVersionUID = 1L;

    private ClcObject originLink;

    protected AbstractReportElement(ClcObject originLink) {
        this.originLink = originLink;
    }

    public ClcObject getOriginLink() {
        return originLink;
    }

    public void setOriginLink(ClcObject originLink) {
        this.originLink = originLink;
    }

    /**
     * accept is the public entry point, and acceptInner carries each type's dispatch.
     */
    public void accept(ClcReportVisitor visitor) {
        acceptInner(visitor);
    }

    protected abstract void acceptInner(ClcReportVisitor visitor);
}
