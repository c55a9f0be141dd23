/*
 * Serializable record of a sequence string, a brackets string and an int energy.
 */
package com.zalvevio.data.bioinformatics.structure;

import java.io.Serializable;

public class RnaSecondaryStructureValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String sequence;
    public String brackets;
    public int energy;
}
