/*
 * Resolves the second statistics value class: asks for DefaultSequenceListStatisticsValue2 and
 * supplies a new empty DefaultSequenceListStatistics for it, as registered by
 * DefaultSequenceListFactory.createResolvables.
 */
package com.zalvevio.datatypes.bioinformatics.sequencelist;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.list.DefaultSequenceListStatisticsValue2;
import com.zalvevio.data.persistence.Resolvable;

class DefaultSequenceListStatisticsValue2Resolvable
    implements Resolvable
{

    DefaultSequenceListStatisticsValue2Resolvable()
    {
    }

    public Class<?> getValueObjectClass()
    {
        return DefaultSequenceListStatisticsValue2.class;
    }

    public Replaceable getReplaceable()
    {
        return new DefaultSequenceListStatistics();
    }
}
