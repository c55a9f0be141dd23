/*
 * Serializable holder of a single untyped structures object, with no behavior.
 */
package com.zalvevio.data.bioinformatics.structure.rnasecondary;

import java.io.Serializable;

public class RnaStructureAnnotationValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public Object structures;
}
