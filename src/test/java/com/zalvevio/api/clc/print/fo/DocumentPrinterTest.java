/*
 * Checks page layout and PDF output. A DocumentPrinter subclass supplies its content by overriding
 * layout. The resulting page count must agree with the line wrapping of TextPageLayout and with
 * the page tree written into the PDF.
 */
package com.zalvevio.api.clc.print.fo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Font;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class DocumentPrinterTest {

    private static final Font FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 10);

    @Test
    public void longTextsGoOnSeveralPagesOfThePdf() throws Exception {
        final StringBuilder text = new StringBuilder();
        for (int i = 0; i < 200; i++) {
            text.append("Line ").append(i).append('\n');
        }
        DocumentPrinter printer = new DocumentPrinter(null, null) {
            @Override
            protected void layout(TextPageLayout layout) {
                layout.addParagraph(text.toString(), FONT);
            }
        };
        assertTrue(printer.getPageCount() > 1);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        printer.toPdf(out, null, null);
        // ISO-8859-1 maps each byte to one char, so the binary PDF can be searched as text.
        String pdf = new String(out.toByteArray(), "ISO-8859-1");
        assertTrue(pdf.startsWith("%PDF"));
        // The page tree's /Count entry must equal the printer's page count.
        assertTrue(pdf.contains("/Count " + printer.getPageCount()));
    }

    @Test
    public void longLinesAreWrappedAtSpacesWithinTheWidth() {
        TextPageLayout layout = new TextPageLayout(100, 1000);
        layout.addParagraph("word word word word word word word word word word word word", FONT);
        layout.addParagraph("", FONT);
        assertEquals(1, layout.getPageCount());
        TextPageLayout small = new TextPageLayout(100, 20);
        small.addParagraph("one\ntwo\nthree\nfour", FONT);
        // Each of the four lines lands on its own page of height 20.
        assertEquals(4, small.getPageCount());
    }
}
