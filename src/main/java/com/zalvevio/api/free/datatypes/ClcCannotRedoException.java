package com.zalvevio.api.free.datatypes;

import javax.swing.undo.CannotRedoException;

/**
 * Thrown when a redo is denied, with the reason.
 */
public class ClcCannotRedoException extends CannotRedoException {

    private static final long serialVersionUID = 1L;

    private final String reason;

    public ClcCannotRedoException(String reason) {
        this.reason = reason;
    }

    @Override
    public String getMessage() {
        return reason;
    }
}
