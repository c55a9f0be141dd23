/*
 * Turns a report into paragraphs for DocumentPrinter. A visitor maps each kind of element to text
 * with a font: strings and captions use heading fonts, texts and tables use a monospaced font, and
 * a graphic appears only as its caption. Elements are laid out in report order, and only those
 * that are AbstractReportElement instances are visited.
 */
package com.zalvevio.api.clc.print.fo;

import com.zalvevio.api.clc.datatypes.ClcReportTableModel;
import com.zalvevio.api.clc.datatypes.report.AbstractReportElement;
import com.zalvevio.api.clc.datatypes.report.ClcReportVisitor;
import com.zalvevio.api.clc.datatypes.report.ReportCompositeElement;
import com.zalvevio.api.clc.datatypes.report.ReportGraphicsElement;
import com.zalvevio.api.clc.datatypes.report.ReportLinkElement;
import com.zalvevio.api.clc.datatypes.report.ReportStringElement;
import com.zalvevio.api.clc.datatypes.report.ReportTableElement;
import com.zalvevio.api.clc.datatypes.report.ReportTextElement;
import com.zalvevio.api.free.datatypes.report.Report;
import com.zalvevio.api.free.datatypes.report.ReportElement;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Font;

/**
 * Prints a report: headers, strings, texts, links and tables in the order of the report; graphics
 * are shown by their captions.
 */
public class ReportPrinter extends DocumentPrinter {

    /**
     * Index 0 is the plain body font; indexes 1 to 4 are bold headings of falling size.
     */
    private static final Font[] HEADERS = {
        new Font(Font.SANS_SERIF, Font.PLAIN, 11),
        new Font(Font.SANS_SERIF, Font.BOLD, 16),
        new Font(Font.SANS_SERIF, Font.BOLD, 14),
        new Font(Font.SANS_SERIF, Font.BOLD, 12),
        new Font(Font.SANS_SERIF, Font.BOLD, 11) };
    private static final Font MONOSPACED = new Font(Font.MONOSPACED, Font.PLAIN, 9);
    private static final Font CAPTION = new Font(Font.SANS_SERIF, Font.ITALIC, 10);

    private final Report report;

    public ReportPrinter(Report report) {
        super(report, WorkbenchManager.getSharedInstance());
        this.report = report;
    }

    @Override
    protected void layout(final TextPageLayout layout) {
        ClcReportVisitor visitor = new ClcReportVisitor() {
            public void visitTextElement(ReportTextElement element, String content) {
                layout.addParagraph(content, MONOSPACED);
                layout.addSpace(6);
            }

            public void visitStringElement(ReportStringElement element, String content) {
                // The element type is clamped to a valid index: type 7 uses HEADERS[4] and type -1
                // uses the plain font.
                int type = Math.max(0, Math.min(HEADERS.length - 1, element.getType()));
                layout.addParagraph(content, HEADERS[type]);
                layout.addSpace(4);
            }

            public void visitLinkElement(ReportLinkElement element, String content, String url) {
                layout.addParagraph(content + " (" + url + ")", HEADERS[0]);
                layout.addSpace(4);
            }

            public void visitTableElement(ReportTableElement element, ClcReportTableModel table) {
                if (element.getCaption() != null) {
                    layout.addParagraph(element.getCaption(), CAPTION);
                }
                layout.addParagraph(formatTable(table), MONOSPACED);
                layout.addSpace(6);
            }

            public void visitGraphicsElement(ReportGraphicsElement element) {
                layout.addParagraph(element.getCaption() == null ? "" : element.getCaption(), CAPTION);
                layout.addSpace(6);
            }

            public void visitCompositeElement(ReportCompositeElement element) {
                if (element.getCaption() != null && element.getCaption().length() > 0) {
                    // The level is shifted by one and clamped to 1..4, so a level 0 composite gets
                    // the 16 point heading and a deep level gets the smallest bold one.
                    layout.addParagraph(element.getCaption(), HEADERS[Math.max(1, Math.min(HEADERS.length - 1, element.getLevel() + 1))]);
                }
            }
        };
        for (ReportElement element : report.getReportElements()) {
            // Elements of other classes cannot accept this visitor, so they are skipped.
            if (element instanceof AbstractReportElement) {
                ((AbstractReportElement) element).accept(visitor);
            }
        }
    }

    /** The table as lines of text with the columns padded to their widest cell. */
    static String formatTable(ClcReportTableModel table) {
        int columns = table.getColumnCount();
        int rows = table.getRowCount();
        int[] widths = new int[columns];
        for (int c = 0; c < columns; c++) {
            // String.valueOf turns a null into the text "null", which then counts four characters
            // toward the width.
            widths[c] = String.valueOf(table.getColumnName(c)).length();
            for (int r = 0; r < rows; r++) {
                widths[c] = Math.max(widths[c], String.valueOf(table.getValueAt(r, c)).length());
            }
        }
        StringBuilder text = new StringBuilder();
        // Row -1 stands for the header line of column names.
        for (int r = -1; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                String cell = String.valueOf(r < 0 ? table.getColumnName(c) : table.getValueAt(r, c));
                text.append(cell);
                // Each cell is padded to its column's widest cell plus two spaces: a column "Id"
                // holding 7 and 123 has width 3, so each cell fills five characters.
                for (int i = cell.length(); i < widths[c] + 2; i++) {
                    text.append(' ');
                }
            }
            // No newline follows the last row, so splitting the paragraph on newlines adds no
            // empty trailing line.
            if (r < rows - 1) {
                text.append('\n');
            }
        }
        return text.toString();
    }
}
