/*
 * A string element with a URL. It is always created with plain type and is visited through
 * visitLinkElement instead of visitStringElement. Persistence reuses the string fields and adds
 * the URL.
 */
package com.zalvevio.api.clc.datatypes.report;

import com.zalvevio.data.bioinformatics.report.ReportLinkElementValue;

import java.io.ObjectStreamException;

/**
 * A text in a report that links to a URL.
 */
public class ReportLinkElement extends ReportStringElement {

    private static final long serialVersionUID = 1L;

    private String url;

    public ReportLinkElement() {
    }

    public ReportLinkElement(String content, String url) {
        // The type is fixed to PLAIN, so isHeader is false for elements built this way.
        super(content, PLAIN);
        this.url = url;
    }

    public String getURL() {
        return url;
    }

    @Override
    protected void acceptInner(ClcReportVisitor visitor) {
        // Overrides the string dispatch so visitors get the URL along with the text.
        visitor.visitLinkElement(this, getContent(), url);
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        ReportLinkElementValue value = new ReportLinkElementValue();
        // fill writes the inherited string fields; the URL is added after it.
        fill(value);
        value.url = url;
        return value;
    }

    @Override
    public void restoreState(Object o) throws ObjectStreamException {
        // The inherited restore reads the shared fields and casts to ReportStringElementValue. The
        // cast below then needs a ReportLinkElementValue and throws ClassCastException for
        // anything else.
        super.restoreState(o);
        url = ((ReportLinkElementValue) o).url;
    }
}
