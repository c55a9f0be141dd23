/*
 * Returns the value class imported from com.zalvevio.data.bioinformatics.sequencecluster, not from
 * its table subpackage, and a new MultiContigTableRecord on each getReplaceable call. Because the
 * simple names match, the import line alone decides which value class this resolver claims.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecluster.table.MultiContigTableRecord;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.MultiContigTableRecordValue;
import com.zalvevio.data.persistence.Resolvable;

/**
 * Same as MultiContigTableRecordResolver, but for the MultiContigTableRecordValue outside the table package.
 */
class MultiContigTableRecordResolverAlt implements Resolvable
{

    public Class<?> getValueObjectClass()
    {
        return MultiContigTableRecordValue.class;
    }

    @Override
    public Replaceable getReplaceable() {
        return new MultiContigTableRecord();
    }
}
