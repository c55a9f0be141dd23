/*
 * Claims the MultiContigTableValue class from the sequencecluster data package, not its table
 * subpackage, and builds a new MultiContigTable on each getReplaceable call. Since both value
 * classes share a simple name, only the import separates this resolver's mapping.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecluster.table.MultiContigTable;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.MultiContigTableValue;
import com.zalvevio.data.persistence.Resolvable;

/**
 * Same as MultiContigTableResolver, but for the MultiContigTableValue outside the table package.
 */
class MultiContigTableValueResolverAlt  implements Resolvable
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
