package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

/**
 * Thrown when a part of a macromolecular structure is in an invalid state.
 */
public class StructureException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Checked, so callers of verify must catch or declare it.
     */
    public StructureException(String message) {
        super(message);
    }
}
