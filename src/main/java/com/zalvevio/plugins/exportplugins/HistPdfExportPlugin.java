/*
 * Exports one element's history as a PDF by way of a print dialog. canExport and doExport accept
 * exactly one object, and the export runs on the event dispatch thread because it opens a dialog.
 * doExport passes the dialog the object, the output stream and two AtomicBoolean holders for the
 * result and for completion. After setVisible(true) returns, the result holder decides the return
 * value.
 */
package com.zalvevio.plugins.exportplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.ExportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.clc.print.PrintSetting;
import com.zalvevio.api.clc.print.fo.HistoryPrinter;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.gui.dialog.TextObservable;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Exports the history of one element as a PDF document, after the user has set up the pages
 * in the print dialog.
 */
public class HistPdfExportPlugin extends ExportPlugin {

    @Override
    public boolean canExport(Class<?>[] classes) {
        // Only the number of objects is checked, not their type.
        return classes != null && classes.length == 1;
    }

    @Override
    protected ClcFileFilter createFileFilter() {
        return new ClcFileFilter(new String[] {"pdf"}, "History PDF (.pdf)");
    }

    @Override
    public boolean exportOnEventDispatchThread() {
        // doExport opens a Swing dialog, so it must run on the event dispatch thread.
        return true;
    }

    HistoryPrinter createHistoryPrinter(ClcObject object) {
        return new HistoryPrinter(WorkbenchManager.getSharedInstance(), object);
    }

    @Override
    public boolean doExport(ClcObject[] objects, BufferedOutputStream stream, Map<String, Object> properties) throws IOException, PersistenceException {
        // Returns false without opening a dialog when there is not exactly one object.
        if (objects == null || objects.length != 1) {
            return false;
        }
        WorkbenchManager manager = WorkbenchManager.getSharedInstance();
        // The dialog writes into these mutable holders. Both start false, so the export reports
        // failure unless the dialog sets the result to true.
        AtomicBoolean result = new AtomicBoolean(false);
        AtomicBoolean finished = new AtomicBoolean(false);
        // Only the page setting is offered. A null properties map is replaced by an empty one, so
        // the dialog never receives null.
        PdfPrintDialog dialog = new PdfPrintDialog(this, manager.getMainFrame(), new PrintSetting[] {PrintSetting.PAGE}, manager,
                getName(), objects[0].getName(), 1, new TextObservable(), new ProgressMeasurer(), objects, stream, result, finished,
                properties == null ? new HashMap<String, Object>() : properties);
        dialog.setVisible(true);
        // Read right after setVisible returns. The value is whatever the dialog has stored in the
        // holder by then.
        return result.get();
    }

    public String getName() {
        return "History PDF";
    }

    public String getClassKey() {
        return "history_pdf_export_plugin";
    }

    public double getVersion() {
        return 1.0;
    }
}
