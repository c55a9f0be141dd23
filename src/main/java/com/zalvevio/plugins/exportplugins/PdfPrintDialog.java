/*
 * Print dialog for PDF export that carries the export state from the user's choice to the print
 * task. Confirming shows a cancellable busy dialog that runs a PdfPrintTask built from this
 * dialog, and that task reads the package-private fields directly. Cancelling closes the output
 * stream, deletes the file stored in the properties map under the second lookup key if there is
 * one, and sets result to true. The result and finished flags are AtomicBooleans held by the
 * caller as well, so it can see the outcome once the dialog ends.
 */
package com.zalvevio.plugins.exportplugins;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.clc.print.PrintDialog;
import com.zalvevio.api.clc.print.PrintSetting;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.gui.dialog.BusyDialog;
import com.zalvevio.api.free.gui.dialog.TextObservable;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Frame;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

class PdfPrintDialog extends PrintDialog {
    
    PdfPrintDialog(final HistPdfExportPlugin plugin1, final Frame frame, final PrintSetting[] settings, final WorkbenchManager inWorkbenchManager, final String reportTitle, final String text, final int numPages, final TextObservable textObservable1, final Activity progressMeasurer1, final ClcObject[] clcos, final BufferedOutputStream bufferedOutputStream, final AtomicBoolean result, final AtomicBoolean finished, final Map properties) {
        // Only the passed references are stored, so the stream, the flags and the properties map
        // stay shared with the caller.
        super(frame, settings, inWorkbenchManager, reportTitle, text, numPages);
        plugin = plugin1;
        textObservable = textObservable1;
        progressMeasurer = progressMeasurer1;
        objects = clcos;
        stream = bufferedOutputStream;
        this.result = result;
        this.finished = finished;
        this.properties = properties;
    }//<init>(HistPdfExportPlugin, Frame, PrintSetting[], WorkbenchManager, String, String, int, TextObservable, Activity, ClcObject[], BufferedOutputStream, AtomicBoolean, AtomicBoolean, Map)
    
    @Override
    protected void confirmPressed() {
        super.confirmPressed();
        // The superclass handler runs first; the busy dialog's label is lookupKeys[0] followed by
        // the plugin's name.
        BusyDialog.showBusyMessageWithLabelAndCancelOption(lookupKeys[0] + plugin.getName(), WorkbenchManager.getSharedInstance().getMainFrame(), textObservable, progressMeasurer, true, new PdfPrintTask(this));
    }

    @Override
    protected void cancelPressed() {
        super.cancelPressed();
        try {
            // A close failure is ignored so that the file cleanup and the result flag below still
            // happen.
            stream.close();
        } catch (final IOException ioe) {}
        // The value under this key is cast to File, so anything else stored there throws
        // ClassCastException.
        if (properties.containsKey(lookupKeys[1])) {
            ((File) properties.get(lookupKeys[1])).delete();
        }
        // result is set to true here just as on a successful print, and finished is left
        // unchanged.
        result.set(true);
    }

    // Reverses the XOR masking applied to the stored string constants
    private static String decode(final String masked) {
        // Each char is XORed with a mask chosen by its index mod 5, so the masks repeat every five
        // chars; index 7, for example, takes the case 2 mask. Running the same pass twice gives
        // back the input, and the result is interned.
        final char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 5) {
                case 0:
                    mask = 51;
                    break;
                case 1:
                    mask = 3;
                    break;
                case 2:
                    mask = 64;
                    break;
                case 3:
                    mask = 87;
                    break;
                default:
                    mask = 119;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    private static final long serialVersionUID = 3037885959892380845L;
    final HistPdfExportPlugin plugin;
    final TextObservable textObservable;
    final Activity progressMeasurer;
    final ClcObject[] objects;
    final BufferedOutputStream stream;
    final AtomicBoolean result;
    final AtomicBoolean finished;
    final Map properties;
    /**
     * Index 0 is the prefix of the busy message and index 1 is the properties key of the output
     * File.
     */
    private static final String[] lookupKeys;
    static {
        final java.lang.String[] individualItems = new java.lang.String[2];

        individualItems[0] = decode("");

        individualItems[1] = decode("");

        lookupKeys = individualItems;
    }

}
