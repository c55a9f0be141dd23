/*
 * Adds a referenceName String and a referenceLength int on top of referenceNr.
 */
package com.zalvevio.data.bioinformatics.sequencecluster;

public class PairedEndAnnotationImplValue4 extends PairedEndAnnotationImplValue3 {

    private static final long serialVersionUID = 1L;
    public String referenceName;
    public int referenceLength;
}
