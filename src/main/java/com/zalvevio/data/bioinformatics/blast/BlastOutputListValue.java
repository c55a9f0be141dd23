package com.zalvevio.data.bioinformatics.blast;

import com.zalvevio.data.framework.CLCObjectImplValue;

/**
 * The stored form of a BlastOutputList: where its lazily kept outputs are.
 */
public class BlastOutputListValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;
    /**
     * Both ids are stored; if absent they read back as 0 and null.
     */
    public int outputsId;
    public String outputsUniqueId;
}
