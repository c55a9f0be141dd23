/*
 * Maps the table-package SequenceClusterListStatisticsImplValue to
 * SequenceClusterListStatisticsImpl. Each getReplaceable call constructs a separate
 * SequenceClusterListStatisticsImpl, returned under the Replaceable type.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.table.SequenceClusterListStatisticsImplValue;
import com.zalvevio.data.persistence.Resolvable;

class SequenceClusterListStatisticsImplResolver implements Resolvable
{
    public Class<?> getValueObjectClass()
    {
        return SequenceClusterListStatisticsImplValue.class;
    }

    public Replaceable getReplaceable()
    {
        return new SequenceClusterListStatisticsImpl();
    }
}
