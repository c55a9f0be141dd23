/*
 * Maps PackedLocalAlignmentValue2 to a new PackedLocalAlignment on each call.
 * PackedLocalAlignmentResolver and SequenceReferenceResolver produce this same domain type for
 * their own value classes.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.PackedLocalAlignmentValue2;
import com.zalvevio.data.persistence.Resolvable;

class PackedLocalAlignmentValue2Resolver implements Resolvable
{

    @Override
    public Class<?> getValueObjectClass()
    {
        return PackedLocalAlignmentValue2.class;
    }

    @Override
    public Replaceable getReplaceable()
    {
        return new PackedLocalAlignment();
    }
}
