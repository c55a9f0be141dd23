/*
 * Pairs BasicLocalAlignmentImplValue with BasicLocalAlignmentImpl under the Resolvable contract.
 * getReplaceable returns a fresh BasicLocalAlignmentImpl on every call, so callers share no state.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.BasicLocalAlignmentImplValue;
import com.zalvevio.data.persistence.Resolvable;

class BasicLocalAlignmentImplResolver implements Resolvable
{

    @Override public Class<?> getValueObjectClass()
    {
        return BasicLocalAlignmentImplValue.class;
    }

    @Override public Replaceable getReplaceable()
    {
        return new BasicLocalAlignmentImpl();
    }
}
