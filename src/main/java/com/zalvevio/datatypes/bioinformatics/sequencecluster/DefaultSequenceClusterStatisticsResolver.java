/*
 * Maps DefaultSequenceClusterStatisticsValue to DefaultSequenceClusterStatistics under Resolvable,
 * and getReplaceable hands back a new instance each time. The Value2 resolver targets the same
 * domain type.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.DefaultSequenceClusterStatisticsValue;
import com.zalvevio.data.persistence.Resolvable;

class DefaultSequenceClusterStatisticsResolver implements Resolvable
{
    public Class<?> getValueObjectClass()
    {
        return DefaultSequenceClusterStatisticsValue.class;
    }

    public Replaceable getReplaceable()
    {
        return new DefaultSequenceClusterStatistics();
    }
}
