/*
 * Adds a referenceNr int to the base annotation fields.
 */
package com.zalvevio.data.bioinformatics.sequencecluster;

public class PairedEndAnnotationImplValue3 extends PairedEndAnnotationImplValue {

    private static final long serialVersionUID = 1L;
    public int referenceNr;
}
