/*
 * A modal OK/Cancel dialog with a wrapping text area of 400 by 200 pixels.
 */
package com.zalvevio.api.free.gui.dialog;

import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** A dialog for editing a text. */
public class EditDialog extends ClcDialog {

    private static final long serialVersionUID = 1L;

    private final JTextArea textArea;

    public EditDialog(Frame owner, String text, String title) {
        super(owner, "OK", "Cancel", null);
        setTitle(title);
        // A null text starts the area empty.
        textArea = new JTextArea(text == null ? "" : text);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        JScrollPane scroll = new JScrollPane(textArea);
        scroll.setPreferredSize(new Dimension(400, 200));
        setComponent(scroll);
        pack();
        setLocationRelativeTo(owner);
    }

    /**
     * Returns the current text even after Cancel; callers check isConfirmed to tell whether it was
     * accepted.
     */
    public String getText() {
        return textArea.getText();
    }
}
