/*
 * Adds no fields to PrimerTupleListValue and differs from it only by type.
 */
package com.zalvevio.data.bioinformatics.primer;

import java.io.Serializable;

public class PrimerTupleListLightValue extends PrimerTupleListValue implements Serializable {

    private static final long serialVersionUID = 1L;
}
