/*
 * Links the persisted value class AssemblySequenceClusterIoListStatisticsValue to the domain type
 * AssemblySequenceClusterIoListStatistics through the Resolvable contract. Each getReplaceable
 * call builds a new, separate instance.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.AssemblySequenceClusterIoListStatisticsValue;
import com.zalvevio.data.persistence.Resolvable;

class AssemblySequenceClusterIoListStatisticsResolver implements Resolvable
{

    public Replaceable getReplaceable() {
        return new AssemblySequenceClusterIoListStatistics();
    }

    public Class<?> getValueObjectClass()
    {
        return AssemblySequenceClusterIoListStatisticsValue.class;
    }
}
