/*
 * A text element with content, a type (PLAIN or a header level) and an on-screen visibility flag.
 * fill copies these fields together with the origin link into a value object; subclasses reuse it
 * with their own value classes. restoreState reads the same four fields back.
 */
package com.zalvevio.api.clc.datatypes.report;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.data.bioinformatics.report.ReportStringElementValue;

import java.io.ObjectStreamException;

/**
 * A line of text in a report, either plain or a header of a given level.
 */
public class ReportStringElement extends AbstractReportElement {

    private static final long serialVersionUID = 1L;

    public static final int PLAIN = 0;
    public static final int HEADER1 = 1;
    public static final int HEADER2 = 2;
    public static final int HEADER3 = 3;
    public static final int HEADER4 = 4;
    /** The header type for each nesting level of a report. */
    public static final int[] HEADER_TYPES = { HEADER1, HEADER2, HEADER3, HEADER4, HEADER4, HEADER4, HEADER4, HEADER4 };

    private String content;
    private int type;
    /**
     * Elements start visible.
     */
    private boolean onScreenVisibility = true;

    public ReportStringElement() {
        super(null);
    }

    public ReportStringElement(String content) {
        this(content, PLAIN);
    }

    public ReportStringElement(String content, int type) {
        this(null, content, type);
    }

    public ReportStringElement(ClcObject originLink, String content, int type) {
        super(originLink);
        this.content = content;
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    /**
     * Any type other than 0 counts as a header, including values above HEADER4.
     */
    public boolean isHeader() {
        return type != PLAIN;
    }

    public boolean getonScreenVisibility() {
        return onScreenVisibility;
    }

    public void setOnScreenVisibility(boolean visible) {
        onScreenVisibility = visible;
    }

    @Override
    protected void acceptInner(ClcReportVisitor visitor) {
        visitor.visitStringElement(this, content);
    }

    /**
     * Shared by writeReplace here and in subclasses, so any field added to this class must be
     * added here for it to be saved.
     */
    protected void fill(ReportStringElementValue value) {
        value.originLink = getOriginLink();
        value.content = content;
        value.type = type;
        value.onScreenVisibility = onScreenVisibility;
    }

    public Object writeReplace() throws ObjectStreamException {
        ReportStringElementValue value = new ReportStringElementValue();
        fill(value);
        return value;
    }

    /**
     * A state of any other type throws ClassCastException; the origin link is cast to ClcObject.
     */
    public void restoreState(Object o) throws ObjectStreamException {
        ReportStringElementValue value = (ReportStringElementValue) o;
        setOriginLink((ClcObject) value.originLink);
        content = value.content;
        type = value.type;
        onScreenVisibility = value.onScreenVisibility;
    }

    @Override
    public String toString() {
        // Returns the raw content, so it is null for an element made with the no-arg constructor.
        return content;
    }
}
