package com.zalvevio.api.progene.algorithms.blast.tools;

/**
 * A BLAST search failed: the server or the BLAST program reported an error, or gave no result.
 */
public class BlastException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String status;

    public BlastException(String message) {
        this(message, null);
    }

    /**
     * status may be null, and the one-argument constructor always gives null.
     */
    public BlastException(String message, String status) {
        super(message);
        this.status = status;
    }

    /** The status the server gave for the search, or null. */
    public String getStatus() {
        return status;
    }
}
