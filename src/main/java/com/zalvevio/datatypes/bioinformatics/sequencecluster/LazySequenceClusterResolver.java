/*
 * Supplies LazySequenceClusterValue as the value class and a new LazySequenceCluster on each
 * getReplaceable call. SequenceClusterResolver creates the same LazySequenceCluster type for
 * SequenceClusterValue, so both value classes share one target.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.LazySequenceClusterValue;
import com.zalvevio.data.persistence.Resolvable;

/**
 * Resolves LazySequenceClusterValue:s into LazySequenceClusters.
 * 
 */
class LazySequenceClusterResolver implements Resolvable
{
    public Class<?> getValueObjectClass()
    {
        return LazySequenceClusterValue.class;
    }

    public Replaceable getReplaceable()
    {
        return new LazySequenceCluster();
    }
}
