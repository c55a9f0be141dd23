/*
 * Maps ScatteredLocalAlignmentImplValue to PackedScatteredLocalAlignment, and getReplaceable
 * creates a new one on each call. The Value2 resolver maps its own value class to this same domain
 * type.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.ScatteredLocalAlignmentImplValue;
import com.zalvevio.data.persistence.Resolvable;

class ScatteredLocalAlignmentImplResolver implements Resolvable
{
    public Class<?> getValueObjectClass()
    {
        return ScatteredLocalAlignmentImplValue.class;
    }

    public Replaceable getReplaceable()
    {
        return new PackedScatteredLocalAlignment();
    }
}
