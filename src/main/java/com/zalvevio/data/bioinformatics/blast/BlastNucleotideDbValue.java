package com.zalvevio.data.bioinformatics.blast;

import com.zalvevio.data.framework.CLCObjectImplValue;

/**
 * The stored form of a BlastNucleotideDb.
 */
public class BlastNucleotideDbValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;
    public String dbName;
    /**
     * Same fields as BlastProteinDbValue; only the class name tells them apart.
     */
    public String path;
}
