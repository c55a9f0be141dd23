/*
 * Maps LeanGlobalAlignmentValue to a new LazySequenceClusterGlobalAlignment rather than a type of
 * its own. This is the same target that LazySequenceClusterGlobalAlignmentResolver uses for its
 * value class.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.LeanGlobalAlignmentValue;
import com.zalvevio.data.persistence.Resolvable;

class LeanGlobalAlignmentResolver implements Resolvable
{
    public Class<?> getValueObjectClass()
    {
        return LeanGlobalAlignmentValue.class;
    }

    public Replaceable getReplaceable()
    {
        return new LazySequenceClusterGlobalAlignment();
    }
}
