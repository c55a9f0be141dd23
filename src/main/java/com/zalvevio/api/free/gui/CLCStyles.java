package com.zalvevio.api.free.gui;

import java.awt.Color;

/** Colours shared by the program's components. */
public final class CLCStyles {

    /** The background of selected table cells when the table does not have the focus. */
    public static final Color COLOR_TABLE_SELECTED_INACTIVE = new Color(212, 212, 212);

    /**
     * Holds constants only; never instantiated.
     */
    private CLCStyles() {
    }
}
