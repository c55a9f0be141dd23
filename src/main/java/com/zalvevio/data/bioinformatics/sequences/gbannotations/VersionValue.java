/*
 * Serializable holder of a single version string in a public field.
 */
package com.zalvevio.data.bioinformatics.sequences.gbannotations;

import java.io.Serializable;

public class VersionValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String version;
}
