/*
 * Maps DefaultSequenceClusterStatisticsValue2 to the same DefaultSequenceClusterStatistics type
 * that DefaultSequenceClusterStatisticsResolver produces, so both value classes yield one domain
 * type, built new on each call.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.DefaultSequenceClusterStatisticsValue2;
import com.zalvevio.data.persistence.Resolvable;

class DefaultSequenceClusterStatisticsValue2Resolver implements Resolvable
{
    public Class<?> getValueObjectClass()
    {
        return DefaultSequenceClusterStatisticsValue2.class;
    }

    public Replaceable getReplaceable()
    {
        return new DefaultSequenceClusterStatistics();
    }
}
