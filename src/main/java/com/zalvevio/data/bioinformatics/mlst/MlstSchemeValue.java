/*
 * Holds a String array of genes, two raw maps and an untyped profile on a CLCObjectImplValue; the
 * maps have no type parameters, so entries come back as Object and need casts.
 */
package com.zalvevio.data.bioinformatics.mlst;

import com.zalvevio.data.framework.CLCObjectImplValue;
import java.io.Serializable;

public class MlstSchemeValue extends CLCObjectImplValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String[] genes;
    public java.util.Map alleles;
    public java.util.Map allelicTypes;
    public Object profile;
}
