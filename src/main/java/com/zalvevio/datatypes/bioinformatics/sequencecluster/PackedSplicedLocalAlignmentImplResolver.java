/*
 * Maps PackedSplicedLocalAlignmentImplValue to PackedSplicedLocalAlignment, and getReplaceable
 * constructs a new instance on each call. PackedSplicedLocalAlignmentImplValue2Resolver maps its
 * own value class to this same domain type.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.PackedSplicedLocalAlignmentImplValue;
import com.zalvevio.data.persistence.Resolvable;

/**
 * This is the resolver for PackedSplicedLocalAlignment
 * 
 */
class PackedSplicedLocalAlignmentImplResolver implements Resolvable
{

    @Override
    public Class<?> getValueObjectClass()
    {
        return PackedSplicedLocalAlignmentImplValue.class;
    }

    @Override
    public Replaceable getReplaceable()
    {
        return new PackedSplicedLocalAlignment();
    }

}
