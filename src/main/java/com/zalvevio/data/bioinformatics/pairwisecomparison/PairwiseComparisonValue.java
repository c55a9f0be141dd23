/*
 * Stores an Object array of tables and an untyped input on a CLCObjectImplValue; the code fixes no
 * element type for either.
 */
package com.zalvevio.data.bioinformatics.pairwisecomparison;

import com.zalvevio.data.framework.CLCObjectImplValue;
import java.io.Serializable;

public class PairwiseComparisonValue extends CLCObjectImplValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public Object[] tables;
    public Object input;
}
