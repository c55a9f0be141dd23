/*
 * Resolves the first statistics value class: maps DefaultSequenceListStatisticsValue to a new
 * empty DefaultSequenceListStatistics for each request, sharing that target with the second
 * statistics resolvable.
 */
package com.zalvevio.datatypes.bioinformatics.sequencelist;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.list.DefaultSequenceListStatisticsValue;
import com.zalvevio.data.persistence.Resolvable;

class DefaultSequenceListStatisticsValueResolvable
    implements Resolvable
{

    DefaultSequenceListStatisticsValueResolvable()
    {
    }

    public Class<?> getValueObjectClass()
    {
        return DefaultSequenceListStatisticsValue.class;
    }

    public Replaceable getReplaceable()
    {
        return new DefaultSequenceListStatistics();
    }
}
