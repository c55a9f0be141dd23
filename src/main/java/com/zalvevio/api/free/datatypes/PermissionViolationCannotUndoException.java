package com.zalvevio.api.free.datatypes;

import javax.swing.undo.CannotUndoException;

/**
 * Thrown when a permission controller denies an undo, with its reason.
 */
public class PermissionViolationCannotUndoException extends CannotUndoException {

    private static final long serialVersionUID = 1L;

    private final String reason;

    public PermissionViolationCannotUndoException(String reason) {
        this.reason = reason;
    }

    @Override
    public String getMessage() {
        return reason;
    }
}
