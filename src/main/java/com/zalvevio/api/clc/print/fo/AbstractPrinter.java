package com.zalvevio.api.clc.print.fo;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.clc.print.PageSetupModel;
import com.zalvevio.api.clc.print.fo.viewer.PreviewDialog;
import com.zalvevio.api.clc.print.fo.viewer.Renderable;
import com.zalvevio.api.clc.print.fo.viewer.RenderablePrintable;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.gui.dialog.TextObservable;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Dimension;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.Date;

/**
 * Prints an object: to a preview, to a printer, or to a PDF document. The page setup decides the
 * paper and its margins; header and footer texts may hold {name} and {date}, which stand for the
 * object's name and today's date.
 */
public abstract class AbstractPrinter implements Renderable {

    protected final WorkbenchManager manager;
    protected final ClcObject object;
    protected final PageSetupModel model = new PageSetupModel();
    /** The size of the paper in millimetres. */
    protected float paperWidth;
    protected float paperHeight;
    /** The size of the printable area in points. */
    protected double graphicsWidth;
    protected double graphicsHeight;

    public AbstractPrinter(ClcObject object, WorkbenchManager manager) {
        this.object = object;
        this.manager = manager;
        // Sizes are read once here and again before each preview, print and PDF, so page setup
        // changes apply to the next output.
        updateSizes();
    }

    /** Takes the sizes from the page setup. */
    protected void updateSizes() {
        paperWidth = model.getPaperWidth();
        paperHeight = model.getPaperHeight();
        graphicsWidth = model.getGraphicsWidth();
        graphicsHeight = model.getGraphicsHeight();
    }

    public PageSetupModel getPageSetupModel() {
        return model;
    }

    /** Lays out the pages and makes a preview of them. */
    public abstract PreviewDialog renderPreview();

    /** Lays out the pages and writes them as a PDF document. */
    public abstract void renderPDF(OutputStream outStream, TextObservable observable, Activity activity);

    /** Whether the page setup offers to fit the print to a number of pages. */
    public boolean showFitToPages() {
        return false;
    }

    /** The text with {name} and {date} replaced by the object's name and today's date. */
    protected String getModifiedText(String text) {
        if (text == null) {
            return "";
        }
        String name = object == null ? "" : object.getName();
        // Every occurrence is replaced. The date uses the default locale's date format, and a
        // missing object or name becomes empty text.
        return text.replace("{name}", name == null ? "" : name).replace("{date}", DateFormat.getDateInstance().format(new Date()));
    }

    public Dimension getPageImageSize(double scale) {
        // Paper size in millimetres is converted to units, scaled, and truncated to whole pixels;
        // scale 0.5 halves both sides.
        return new Dimension((int) (model.getUnitsFromMM(paperWidth) * scale), (int) (model.getUnitsFromMM(paperHeight) * scale));
    }

    public Dimension getPageImageSize() {
        return getPageImageSize(1);
    }

    /** Shows the preview. */
    public void preview() {
        updateSizes();
        renderPreview().setVisible(true);
    }

    /** Prints on a printer the user chooses. */
    public void print() {
        updateSizes();
        // The pages are laid out with the current sizes before the printer asks for them; the
        // preview window itself is never shown.
        renderPreview().dispose();
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable(new RenderablePrintable(this));
        // A cancelled print dialog prints nothing.
        if (job.printDialog()) {
            try {
                job.print();
            } catch (PrinterException e) {
                // Thrown unchecked, so print declares no checked exception.
                throw new IllegalStateException(e.getMessage(), e);
            }
        }
    }

    /** Writes the pages as a PDF document. */
    public void toPdf(OutputStream out, TextObservable observable, Activity activity) throws IOException {
        updateSizes();
        renderPDF(out, observable, activity);
        // The stream is flushed but not closed; the caller keeps ownership of it.
        out.flush();
    }
}
