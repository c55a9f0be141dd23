/*
 * Maps PackedPairedEndLocalAlignmentValue to PackedPairedEndLocalAlignment, and each
 * getReplaceable call builds a separate instance. The Value2 and Value3 resolvers target this same
 * type.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.PackedPairedEndLocalAlignmentValue;
import com.zalvevio.data.persistence.Resolvable;

class PackedPairedEndLocalAlignmentResolver implements Resolvable
{
    public Class<?> getValueObjectClass()
    {
        return PackedPairedEndLocalAlignmentValue.class;
    }

    public Replaceable getReplaceable()
    {
        return new PackedPairedEndLocalAlignment();
    }
}
