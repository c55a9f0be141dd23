/*
 * Maps SequenceClusterValue to LazySequenceCluster rather than a type of its own, and each call
 * here returns a new instance. LazySequenceClusterResolver creates the same type.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.SequenceClusterValue;
import com.zalvevio.data.persistence.Resolvable;

class SequenceClusterResolver  implements Resolvable
{
    public Class<?> getValueObjectClass()
    {
        return SequenceClusterValue.class;
    }

    public Replaceable getReplaceable()
    {
        return new LazySequenceCluster();
    }
}
