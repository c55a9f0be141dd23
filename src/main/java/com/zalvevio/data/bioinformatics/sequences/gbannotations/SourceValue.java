/*
 * Serializable holder of two strings, organism and scientific, with no checks on either.
 */
package com.zalvevio.data.bioinformatics.sequences.gbannotations;

import java.io.Serializable;

public class SourceValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String organism;
    public String scientific;
}
