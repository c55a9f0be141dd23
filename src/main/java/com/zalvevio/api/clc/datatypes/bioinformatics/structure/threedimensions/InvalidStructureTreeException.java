package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

/**
 * Thrown when a node is added where the structure tree does not allow it.
 */
public class InvalidStructureTreeException extends StructureException {

    private static final long serialVersionUID = 1L;

    /**
     * A StructureException, so handlers for that type also catch this.
     */
    public InvalidStructureTreeException(String message) {
        super(message);
    }
}
