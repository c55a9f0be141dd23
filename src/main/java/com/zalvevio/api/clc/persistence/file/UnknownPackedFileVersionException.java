package com.zalvevio.api.clc.persistence.file;

import java.io.IOException;

/**
 * Thrown when a packed object file was written by a newer version than this one reads.
 */
public class UnknownPackedFileVersionException extends IOException {

    private static final long serialVersionUID = 1L;

    public UnknownPackedFileVersionException() {
        // Being an IOException, it reaches callers that handle only IO failures.
        super("The file was written by a newer version of the program");
    }
}
