/*
 * Maps the table-package MultiContigTableValue to MultiContigTable, and every call returns a new
 * instance. MultiContigTableValue2Resolver and MultiContigTableValueResolverAlt produce the same
 * MultiContigTable type for their own value classes.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecluster.table.MultiContigTable;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.table.MultiContigTableValue;
import com.zalvevio.data.persistence.Resolvable;

class MultiContigTableResolver  implements Resolvable
{
    public Class<?> getValueObjectClass()
    {
        return MultiContigTableValue.class;
    }

    public Replaceable getReplaceable()
    {
        return new MultiContigTable();
    }
}
