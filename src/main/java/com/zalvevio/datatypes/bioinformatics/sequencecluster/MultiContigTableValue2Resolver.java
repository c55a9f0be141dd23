/*
 * Maps MultiContigTableValue2 from the table value package to a new MultiContigTable on each
 * getReplaceable call. This is the same domain type MultiContigTableResolver creates for
 * MultiContigTableValue.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecluster.table.MultiContigTable;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.table.MultiContigTableValue2;
import com.zalvevio.data.persistence.Resolvable;

class MultiContigTableValue2Resolver  implements Resolvable
{
    public Class<?> getValueObjectClass()
    {
        return MultiContigTableValue2.class;
    }

    public Replaceable getReplaceable()
    {
        return new MultiContigTable();
    }
}
