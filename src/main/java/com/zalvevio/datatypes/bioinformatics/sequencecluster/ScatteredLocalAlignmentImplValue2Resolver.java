/*
 * Maps ScatteredLocalAlignmentImplValue2 to a new PackedScatteredLocalAlignment on each
 * getReplaceable call. This is the same domain type ScatteredLocalAlignmentImplResolver returns
 * for ScatteredLocalAlignmentImplValue.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.ScatteredLocalAlignmentImplValue2;
import com.zalvevio.data.persistence.Resolvable;

class ScatteredLocalAlignmentImplValue2Resolver implements Resolvable
{

    @Override
    public Class<?> getValueObjectClass()
    {
        return ScatteredLocalAlignmentImplValue2.class;
    }

    @Override
    public Replaceable getReplaceable()
    {
        return new PackedScatteredLocalAlignment();
    }
}
