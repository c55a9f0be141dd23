/*
 * Serializable record of two strings, an organism and an expression system.
 */
package com.zalvevio.data.bioinformatics.structure.macromolecule;

import java.io.Serializable;

public class SourceValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String organism;
    public String expressionSystem;
}
