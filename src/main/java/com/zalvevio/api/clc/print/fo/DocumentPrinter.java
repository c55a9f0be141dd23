/*
 * Draws text documents the same way in the preview, on the printer and in PDF output. A subclass
 * fills a TextPageLayout with its paragraphs. The layout is built on first use at the size of the
 * printable area and is cached. renderPreview and renderPDF drop the cache, so a changed page
 * setup takes effect. drawPage paints one page at a time: white paper, the body shifted by the
 * left and top margins, then the header and footer centred inside the margins.
 */
package com.zalvevio.api.clc.print.fo;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.clc.print.fo.viewer.PreviewDialog;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.gui.dialog.TextObservable;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.OutputStream;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

/**
 * A printer of text documents: the subclass lays out its paragraphs, and the pages are drawn the
 * same way in the preview, on the printer and in the PDF document, with header, footer and page
 * numbers from the page setup.
 */
abstract class DocumentPrinter extends AbstractPrinter {

    /**
     * A null value means getLayout rebuilds the layout and runs the subclass's layout method
     * again.
     */
    private TextPageLayout layout;

    DocumentPrinter(ClcObject object, WorkbenchManager manager) {
        super(object, manager);
    }

    /** Adds the document's paragraphs to the layout. */
    protected abstract void layout(TextPageLayout layout);

    private TextPageLayout getLayout() {
        if (layout == null) {
            // Lines wrap to the printable width and move to a new page at the printable height.
            layout = new TextPageLayout(graphicsWidth, graphicsHeight);
            layout(layout);
        }
        return layout;
    }

    public int getPageCount() {
        return getLayout().getPageCount();
    }

    public void drawPage(Graphics2D g2d, int pageNumber) {
        Dimension size = getPageImageSize();
        g2d.setColor(Color.WHITE);
        g2d.fillRect(0, 0, size.width, size.height);
        // The margin shift is applied to a copy, so the header and footer drawn later on g2d keep
        // paper coordinates.
        Graphics2D page = (Graphics2D) g2d.create();
        page.translate(model.getUnitsFromMM(model.getMarginLeftMM()), model.getUnitsFromMM(model.getMarginTopMM()));
        getLayout().drawPage(page, pageNumber);
        page.dispose();
        Font small = new Font(Font.SANS_SERIF, Font.PLAIN, 8);
        g2d.setFont(small);
        g2d.setColor(Color.BLACK);
        String header = getModifiedText(model.getHeaderText());
        if (header.length() > 0) {
            // The header is centred across the paper, with its baseline halfway down the top
            // margin.
            g2d.drawString(header, (float) ((size.width - g2d.getFontMetrics().stringWidth(header)) / 2.0), (float) (model.getUnitsFromMM(model.getMarginTopMM()) / 2));
        }
        String footer = getModifiedText(model.getFooterText());
        if (model.isShowPageNumber()) {
            // With footer text "Report" on page index 0, the result is "Report  1"; with no footer
            // text it is just "1".
            footer = footer.length() > 0 ? footer + "  " + (pageNumber + 1) : String.valueOf(pageNumber + 1);
        }
        if (footer.length() > 0) {
            // The footer baseline sits halfway up the bottom margin, measured from the bottom of
            // the paper.
            g2d.drawString(footer, (float) ((size.width - g2d.getFontMetrics().stringWidth(footer)) / 2.0), (float) (size.height - model.getUnitsFromMM(model.getMarginBottomMM()) / 2));
        }
    }

    public BufferedImage getPageImage(int pageNumber, double scale) {
        Dimension size = getPageImageSize(scale);
        // BufferedImage rejects a zero width or height, so each side is at least one pixel.
        BufferedImage image = new BufferedImage(Math.max(1, size.width), Math.max(1, size.height), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // Scaling happens before drawing, so drawPage always works in unscaled page units.
        g.scale(scale, scale);
        drawPage(g, pageNumber);
        g.dispose();
        return image;
    }

    @Override
    public PreviewDialog renderPreview() {
        // Forces the layout to be rebuilt with the current sizes when the preview first asks for
        // pages.
        layout = null;
        return new PreviewDialog(manager == null ? null : manager.getMainFrame(), null, null, this);
    }

    @Override
    public void renderPDF(OutputStream outStream, TextObservable observable, Activity activity) {
        layout = null;
        // Each PDF page has the size of the paper in the page setup's units.
        float width = (float) model.getUnitsFromMM(paperWidth);
        float height = (float) model.getUnitsFromMM(paperHeight);
        Document document = new Document(new Rectangle(width, height));
        try {
            PdfWriter writer = PdfWriter.getInstance(document, outStream);
            document.open();
            PdfContentByte cb = writer.getDirectContent();
            int count = getPageCount();
            for (int page = 0; page < count; page++) {
                // A stop request ends the loop early, and the document is closed with the pages
                // written so far.
                if (activity != null && activity.shouldStop()) {
                    break;
                }
                if (observable != null) {
                    observable.setText("Page " + (page + 1) + " of " + count);
                }
                // open() already starts the first page, so a new page is begun only before each
                // later page.
                if (page > 0) {
                    document.newPage();
                }
                // createGraphicsShapes draws the text as outlines, so the PDF needs no embedded
                // fonts.
                Graphics2D g2d = cb.createGraphicsShapes(width, height);
                drawPage(g2d, page);
                g2d.dispose();
            }
            document.close();
        } catch (DocumentException e) {
            // renderPDF declares no checked exceptions, so the PDF error is wrapped in an
            // unchecked one.
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
