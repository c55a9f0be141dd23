/*
 * Has one callback per report element type. Each element calls the matching method from its
 * acceptInner, and some callbacks also receive the element's content so a visitor need not read it
 * back.
 */
package com.zalvevio.api.clc.datatypes.report;

/**
 * Visits the elements of a report, e.g. to export them.
 */
public interface ClcReportVisitor {

    void visitTextElement(ReportTextElement element, String content);

    void visitStringElement(ReportStringElement element, String content);

    void visitLinkElement(ReportLinkElement element, String content, String url);

    /**
     * The table comes as the model stored in the element, not as a copy.
     */
    void visitTableElement(ReportTableElement element, com.zalvevio.api.clc.datatypes.ClcReportTableModel table);

    void visitGraphicsElement(ReportGraphicsElement element);

    void visitCompositeElement(ReportCompositeElement element);
}
