package com.zalvevio.api.free.gui.dialog;

import com.zalvevio.api.base.exception.ExceptionHandler;

import java.awt.Frame;

/** An exception handler that can tell the user that an operation failed. */
public interface GuiExceptionHandler extends ExceptionHandler {

    /**
     * Tells the user that an operation failed with the given exception.
     */
    void showOperationFailedDialog(Frame owner, Exception exception, String title, String message);
}
