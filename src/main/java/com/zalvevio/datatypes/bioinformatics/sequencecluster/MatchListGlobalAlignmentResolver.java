/*
 * Pairs MatchListGlobalAlignmentValue from the data package with MatchListGlobalAlignment under
 * the Resolvable contract. Each getReplaceable call returns a newly constructed
 * MatchListGlobalAlignment.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.MatchListGlobalAlignmentValue;
import com.zalvevio.data.persistence.Resolvable;

/**
 * Resolves MatchListGlobalAlignment objects.
 */
class MatchListGlobalAlignmentResolver implements Resolvable
{
    public Class<?> getValueObjectClass()
    {
        return MatchListGlobalAlignmentValue.class;
    }

    public Replaceable getReplaceable()
    {
        return new MatchListGlobalAlignment();
    }
}
