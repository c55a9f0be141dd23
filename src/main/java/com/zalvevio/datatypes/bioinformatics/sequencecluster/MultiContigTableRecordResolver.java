/*
 * Maps MultiContigTableRecordValue from the table value package to MultiContigTableRecord.
 * MultiContigTableRecordResolverAlt targets the same record type for the identically named value
 * class outside that package, so the two resolvers differ only in their import.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecluster.table.MultiContigTableRecord;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.table.MultiContigTableRecordValue;
import com.zalvevio.data.persistence.Resolvable;

class MultiContigTableRecordResolver implements Resolvable
{
    public Class<?> getValueObjectClass()
    {
        return MultiContigTableRecordValue.class;
    }

    @Override
    public Replaceable getReplaceable()
    {
        return new MultiContigTableRecord();
    }
}
