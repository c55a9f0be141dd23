/*
 * Static helpers that build JOptionPane error and information boxes, one of them adding a report
 * address and the cause's stack trace.
 */
package com.zalvevio.api.free.gui.dialog;

import java.awt.Component;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** Message boxes for errors and information. */
public final class ClcMessages {

    private ClcMessages() {
    }

    public static void showError(Component parent, String title, String message) {
        JOptionPane.showMessageDialog(parent, message, title, JOptionPane.ERROR_MESSAGE);
    }

    /** Shows an error with the details of its cause, and where to report it. */
    public static void showError(Component parent, String title, String message, Throwable cause, String url) {
        // A null message starts as empty text, so the box may show only the address or the trace.
        StringBuilder text = new StringBuilder(message == null ? "" : message);
        // The address is added after a blank line; a null or empty address adds nothing.
        if (url != null && url.length() > 0) {
            text.append("\n\n").append(url);
        }
        if (cause == null) {
            showError(parent, title, text.toString());
            return;
        }
        StringWriter trace = new StringWriter();
        cause.printStackTrace(new PrintWriter(trace));
        JTextArea details = new JTextArea(trace.toString(), 10, 60);
        details.setEditable(false);
        // JOptionPane shows each element of the array on its own row, so the text comes above the
        // scrollable trace of 10 rows by 60 columns.
        JOptionPane.showMessageDialog(parent, new Object[] { text.toString(), new JScrollPane(details) }, title, JOptionPane.ERROR_MESSAGE);
    }

    /** Shows an error whose text is shown in a scrollable area of the given size. */
    public static void showError(Component parent, String title, String message, java.awt.Dimension size) {
        JTextArea text = new JTextArea(message);
        text.setEditable(false);
        // Lines wrap at word boundaries, so long messages scroll only vertically within the given
        // size.
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        JScrollPane scroll = new JScrollPane(text);
        scroll.setPreferredSize(size);
        JOptionPane.showMessageDialog(parent, scroll, title, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Unlike showError, message comes before title here.
     */
    public static void showInformation(Component parent, String message, String title) {
        JOptionPane.showMessageDialog(parent, message, title, JOptionPane.INFORMATION_MESSAGE);
    }
}
