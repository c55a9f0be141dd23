/*
 * Maps PackedPairedEndSplicedLocalAlignmentImplValue to a new PackedPairedEndSplicedLocalAlignment
 * on each getReplaceable call. PackedPairedEndSplicedLocalAlignmentImplValue2Resolver produces the
 * same domain type for its own value class.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.PackedPairedEndSplicedLocalAlignmentImplValue;
import com.zalvevio.data.persistence.Resolvable;

/**
 * This is the resolver for PackedPairedEndSplicedLocalAlignment
 * 
 */
class PackedPairedEndSplicedLocalAlignmentImplResolver implements Resolvable
{

    @Override
    public Class<?> getValueObjectClass()
    {
        return PackedPairedEndSplicedLocalAlignmentImplValue.class;
    }

    @Override
    public Replaceable getReplaceable()
    {
        return new PackedPairedEndSplicedLocalAlignment();
    }
}
