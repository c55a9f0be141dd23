/*
 * Maps PackedPairedEndLocalAlignmentValue3 to PackedPairedEndLocalAlignment, the type also
 * produced for the unnumbered and Value2 value classes. getReplaceable returns a newly built
 * instance on every call.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.PackedPairedEndLocalAlignmentValue3;
import com.zalvevio.data.persistence.Resolvable;

class PackedPairedEndLocalAlignmentValue3Resolver implements Resolvable
{

    @Override
    public Class<?> getValueObjectClass()
    {
        return PackedPairedEndLocalAlignmentValue3.class;
    }

    @Override
    public Replaceable getReplaceable()
    {
        return new PackedPairedEndLocalAlignment();
    }

}
