/*
 * Maps LazySequenceClusterGlobalAlignmentValue to LazySequenceClusterGlobalAlignment, and each
 * getReplaceable call returns a new instance. LeanGlobalAlignmentResolver returns this same domain
 * type for its own value class.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.LazySequenceClusterGlobalAlignmentValue;
import com.zalvevio.data.persistence.Resolvable;

class LazySequenceClusterGlobalAlignmentResolver   implements Resolvable
{
    public Class<?> getValueObjectClass()
    {
        return LazySequenceClusterGlobalAlignmentValue.class;
    }

    public Replaceable getReplaceable()
    {
        return new LazySequenceClusterGlobalAlignment();
    }
}
