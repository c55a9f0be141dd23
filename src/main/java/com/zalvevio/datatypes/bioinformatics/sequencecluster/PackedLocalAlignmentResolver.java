/*
 * Maps PackedLocalAlignmentValue to PackedLocalAlignment, and each getReplaceable call here
 * returns a new one. The Value2 and SequenceReference resolvers create this same type.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.PackedLocalAlignmentValue;
import com.zalvevio.data.persistence.Resolvable;

class PackedLocalAlignmentResolver  implements Resolvable
{
    public Class<?> getValueObjectClass()
    {
        return PackedLocalAlignmentValue.class;
    }

    public Replaceable getReplaceable()
    {
        return new PackedLocalAlignment();
    }

}
