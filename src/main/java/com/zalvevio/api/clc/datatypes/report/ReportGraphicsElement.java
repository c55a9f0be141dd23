/*
 * A figure element that holds only its origin object and a caption. Visitors get the element
 * itself and must read the origin link to draw anything.
 */
package com.zalvevio.api.clc.datatypes.report;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.data.bioinformatics.report.ReportGraphicsElementValue;

import java.io.ObjectStreamException;

/**
 * A figure in a report: the graphics of its origin object, drawn by that object's editor.
 */
public class ReportGraphicsElement extends AbstractReportElement {

    private static final long serialVersionUID = 1L;

    private String caption;

    /**
     * Leaves originLink and caption null until restoreState fills them.
     */
    public ReportGraphicsElement() {
        super(null);
    }

    public ReportGraphicsElement(ClcObject originLink, String caption) {
        super(originLink);
        this.caption = caption;
    }

    public String getCaption() {
        return caption;
    }

    @Override
    protected void acceptInner(ClcReportVisitor visitor) {
        // The visitor receives only the element, with no content argument.
        visitor.visitGraphicsElement(this);
    }

    /**
     * The origin link is read through the inherited getter because the field is private to the
     * base class.
     */
    public Object writeReplace() throws ObjectStreamException {
        ReportGraphicsElementValue value = new ReportGraphicsElementValue();
        value.originLink = getOriginLink();
        value.caption = caption;
        return value;
    }

    /**
     * A state that is not a ReportGraphicsElementValue throws ClassCastException; the origin link
     * is cast to ClcObject.
     */
    public void restoreState(Object o) throws ObjectStreamException {
        ReportGraphicsElementValue value = (ReportGraphicsElementValue) o;
        setOriginLink((ClcObject) value.originLink);
        caption = value.caption;
    }
}
