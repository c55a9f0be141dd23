/*
 * A string element stored as a ReportFrontPageStringElementValue, so its front-page role survives
 * a save and load. Everything else, including restoring and visiting, comes from
 * ReportStringElement.
 */
package com.zalvevio.api.clc.datatypes.report;

import com.zalvevio.data.bioinformatics.report.ReportFrontPageStringElementValue;

import java.io.ObjectStreamException;

/**
 * A line of text shown on the front page of a report.
 */
public class ReportFrontPageStringElement extends ReportStringElement {

    private static final long serialVersionUID = 1L;

    public ReportFrontPageStringElement() {
    }

    public ReportFrontPageStringElement(String content, int type) {
        super(content, type);
    }

    /**
     * fill accepts a ReportStringElementValue, so the front-page value class is one of those. This
     * lets the inherited restoreState read it back.
     */
    @Override
    public Object writeReplace() throws ObjectStreamException {
        ReportFrontPageStringElementValue value = new ReportFrontPageStringElementValue();
        fill(value);
        return value;
    }
}
