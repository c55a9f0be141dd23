/*
 * Extends CLCObjectImplValue with a table model held as Object and two ints, nois and iterations.
 */
package com.zalvevio.data.bioinformatics.sequences.searchforpatterns;

import com.zalvevio.data.framework.CLCObjectImplValue;

public class PatternDiscoveryResultValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;
    public Object tableModel;
    public int nois;
    public int iterations;
}
