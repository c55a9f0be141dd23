/*
 * Maps PackedPairedEndSplicedLocalAlignmentImplValue2 to PackedPairedEndSplicedLocalAlignment, the
 * same type PackedPairedEndSplicedLocalAlignmentImplResolver creates. getReplaceable returns a
 * fresh instance each time it is called.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.PackedPairedEndSplicedLocalAlignmentImplValue2;
import com.zalvevio.data.persistence.Resolvable;

class PackedPairedEndSplicedLocalAlignmentImplValue2Resolver implements Resolvable
{

    @Override
    public Class<?> getValueObjectClass()
    {
        return PackedPairedEndSplicedLocalAlignmentImplValue2.class;
    }

    @Override
    public Replaceable getReplaceable()
    {
        return new PackedPairedEndSplicedLocalAlignment();
    }
}
