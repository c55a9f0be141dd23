/*
 * One band, holding a mass, a molecular weight and a sequence name as plain fields.
 */
package com.zalvevio.data.bioinformatics.gel;

import java.io.Serializable;

public class GelBandValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public double mass;
    public double molecularWeight;
    public String seqName;
}
