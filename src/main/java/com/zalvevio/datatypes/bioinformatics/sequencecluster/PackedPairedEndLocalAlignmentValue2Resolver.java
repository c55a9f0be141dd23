/*
 * Maps PackedPairedEndLocalAlignmentValue2 to a new PackedPairedEndLocalAlignment on each
 * getReplaceable call. It shares that domain type with the resolvers for
 * PackedPairedEndLocalAlignmentValue and PackedPairedEndLocalAlignmentValue3.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.PackedPairedEndLocalAlignmentValue2;
import com.zalvevio.data.persistence.Resolvable;

class PackedPairedEndLocalAlignmentValue2Resolver implements Resolvable
{

    @Override
    public Class<?> getValueObjectClass()
    {
        return PackedPairedEndLocalAlignmentValue2.class;
    }

    @Override
    public Replaceable getReplaceable()
    {
        return new PackedPairedEndLocalAlignment();
    }
}
