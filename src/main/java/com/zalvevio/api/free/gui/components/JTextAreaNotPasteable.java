package com.zalvevio.api.free.gui.components;

import javax.swing.JTextArea;

/** A text area that does not take pasted text. */
public class JTextAreaNotPasteable extends JTextArea {

    private static final long serialVersionUID = 1L;

    public JTextAreaNotPasteable() {
    }

    public JTextAreaNotPasteable(String text) {
        super(text);
    }

    /**
     * Left empty, so a call to paste inserts nothing from the clipboard.
     */
    @Override
    public void paste() {
    }
}
