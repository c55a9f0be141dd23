/*
 * Maps the table-package MultiContigStatisticsValue to MultiContigStatistics, a type imported from
 * the API table package. getValueObjectClass identifies the value class, and getReplaceable
 * creates a fresh MultiContigStatistics on each call.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecluster.table.MultiContigStatistics;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.table.MultiContigStatisticsValue;
import com.zalvevio.data.persistence.Resolvable;

class MultiContigStatisticsResolver implements Resolvable
{
    public Class<?> getValueObjectClass()
    {
        return MultiContigStatisticsValue.class;
    }

    public Replaceable getReplaceable()
    {
        return new MultiContigStatistics();
    }
}
