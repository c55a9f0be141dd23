/*
 * Maps NullGlobalAlignmentValue to NullGlobalAlignment. getReplaceable creates a new
 * NullGlobalAlignment on each call instead of returning a shared instance.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.NullGlobalAlignmentValue;
import com.zalvevio.data.persistence.Resolvable;

class NullGlobalAlignmentResolver implements Resolvable
{
    public Class<?> getValueObjectClass()
    {
        return NullGlobalAlignmentValue.class;
    }

    public Replaceable getReplaceable()
    {
        return new NullGlobalAlignment();
    }

}
