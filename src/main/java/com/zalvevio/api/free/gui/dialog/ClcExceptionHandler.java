package com.zalvevio.api.free.gui.dialog;

import java.awt.Frame;

/**
 * Handles exceptions by showing them to the user in an error message, with the details of the
 * exception when asked for.
 */
public class ClcExceptionHandler implements GuiExceptionHandler {

    private final Frame owner;
    private final String title;
    private final String message;
    private final String url;
    private final boolean showDetails;

    /**
     * @param owner the frame the messages belong to, or null
     * @param title the title of the messages of {@link #handleException(Exception)}, or null
     * @param message the text of those messages, or null for the exception's own
     * @param url where the user may report the fault, or null
     * @param showDetails whether the details of the exception are shown
     */
    public ClcExceptionHandler(Frame owner, String title, String message, String url, boolean showDetails) {
        this.owner = owner;
        this.title = title;
        this.message = message;
        this.url = url;
        this.showDetails = showDetails;
    }

    public void handleException(Exception e) {
        // Uses the owner, title and message given at construction.
        showOperationFailedDialog(owner, e, title, message);
    }

    public void showOperationFailedDialog(Frame owner, Exception exception, String title, String message) {
        // Either may be null; the exception's message is used only when no message was given.
        String text = message != null ? message : exception.getMessage();
        // The url and the choice to show details come from the fields, whatever owner, title and
        // message are passed.
        ClcMessages.showError(owner, title == null ? "Error" : title, text, showDetails ? exception : null, url);
    }
}
