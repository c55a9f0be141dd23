/*
 * Maps PackedSplicedLocalAlignmentImplValue2 to a new PackedSplicedLocalAlignment on each
 * getReplaceable call. Both this resolver and PackedSplicedLocalAlignmentImplResolver produce that
 * type, so the value class returned here is what tells them apart.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.PackedSplicedLocalAlignmentImplValue2;
import com.zalvevio.data.persistence.Resolvable;

/**
 * This is the resolver for PackedSplicedLocalAlignment
 * 
 */
class PackedSplicedLocalAlignmentImplValue2Resolver implements Resolvable
{

    @Override
    public Class<?> getValueObjectClass()
    {
        return PackedSplicedLocalAlignmentImplValue2.class;
    }

    @Override
    public Replaceable getReplaceable()
    {
        return new PackedSplicedLocalAlignment();
    }
}
