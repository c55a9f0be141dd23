/*
 * Checked exception that Algorithm.calculate may throw, carrying an int type beside its message.
 */
package com.zalvevio.api.free.algorithms.framework;

/**
 * Thrown when an algorithm cannot finish its calculation.
 */
public class AlgorithmException extends Exception {
    private static final long serialVersionUID = 1L;

    public static final int GENERAL = 0;
    public static final int SHOW_TO_USER = 1;

    private final int type;

    public AlgorithmException(String message) {
        // The one-argument form uses GENERAL (0); SHOW_TO_USER (1) is the other type defined here.
        this(message, GENERAL);
    }

    public AlgorithmException(String message, int type) {
        super(message);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
