/*
 * Extends CLCObjectImplValue with one table model held as a plain Object, whose actual class must
 * be serializable for writing to succeed.
 */
package com.zalvevio.data.bioinformatics.sequences.protcleavage;

import com.zalvevio.data.framework.CLCObjectImplValue;

public class ProtCleavageResultValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;
    public Object tableModel;
}
