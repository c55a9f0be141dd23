/*
 * Base for reports that keeps their list of elements. Subclasses persist through the two protected
 * helpers, which add the element list to the common object fields.
 */
package com.zalvevio.api.clc.datatypes.report;

import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.report.Report;
import com.zalvevio.api.free.datatypes.report.ReportElement;
import com.zalvevio.data.bioinformatics.report.SimpleReportValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/**
 * A report: an object holding a list of report elements.
 */
public abstract class AbstractReport extends AbstractClcObject implements Report {

    private static final long serialVersionUID = 1L;

    /**
     * Starts empty, so getReportElements never returns null for a report built with no elements.
     */
    private List<ReportElement> elements = new ArrayList<ReportElement>();

    protected AbstractReport() {
    }

    protected AbstractReport(List<? extends ReportElement> elements) {
        // The given list is copied, so later changes to the caller's list do not reach the report.
        this.elements = new ArrayList<ReportElement>(elements);
    }

    /**
     * Returns the live list, so callers can add or remove elements directly.
     */
    public List<ReportElement> getReportElements() {
        return elements;
    }

    protected final void writeReplaceAbstractReport(SimpleReportValue value) throws ObjectStreamException {
        super.writeReplaceClcObject(value);
        value.elements = elements;
    }

    protected final void restoreStateAbstractReport(SimpleReportValue value) {
        super.restoreStateClcObject(value);
        // A null list in the stored value becomes an empty list; otherwise it is copied, so the
        // value object and the report do not share the list.
        elements = value.elements == null ? new ArrayList<ReportElement>() : new ArrayList<ReportElement>(value.elements);
    }
}
