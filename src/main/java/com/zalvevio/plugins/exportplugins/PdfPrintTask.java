/*
 * Runnable that renders the first selected object to PDF through the plugin's HistoryPrinter. It
 * writes to the dialog's stream and reports progress to the dialog's observable and activity. On
 * success both shared flags are set; on IOException only finished is set, and the error is
 * reported with the File found in the dialog's properties.
 */
package com.zalvevio.plugins.exportplugins;

import com.zalvevio.api.clc.print.fo.HistoryPrinter;
import com.zalvevio.plugins.actions.export.DownloadProcess;

import java.io.File;
import java.io.IOException;

class PdfPrintTask
    implements Runnable {

    PdfPrintTask(final PdfPrintDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Only objects[0] is printed, and an empty array throws ArrayIndexOutOfBoundsException
        // here, before the try block.
        final HistoryPrinter printer = dialog.plugin.createHistoryPrinter(dialog.objects[0]);
        try {
            printer.toPdf(dialog.stream, dialog.textObservable, dialog.progressMeasurer);
            dialog.result.set(true);
            dialog.finished.set(true);
        } catch (final IOException ioe) {
            // finished is set before the error is reported, and result keeps its earlier value.
            dialog.finished.set(true);
            DownloadProcess.reportWriteError((File) dialog.properties.get(lookupKey), ioe);
        }
    }

    // Reverses the XOR masking applied to the stored string constant
    private static String decode(final String masked) {
        // Same XOR scheme as the dialog's decode, with its own five masks cycling by index mod 5.
        final char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 5) {
                case 0:
                    mask = 125;
                    break;
                case 1:
                    mask = 63;
                    break;
                case 2:
                    mask = 52;
                    break;
                case 3:
                    mask = 47;
                    break;
                default:
                    mask = 46;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
    
    private static final String lookupKey = decode("");
    final PdfPrintDialog dialog;
}
