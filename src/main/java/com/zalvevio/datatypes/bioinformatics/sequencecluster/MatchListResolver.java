/*
 * Maps MatchListValue to MatchListImpl. Every getReplaceable call builds a new MatchListImpl,
 * typed as Replaceable, so callers never share an instance.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.MatchListValue;
import com.zalvevio.data.persistence.Resolvable;

class MatchListResolver implements Resolvable
{
    public Class<?> getValueObjectClass()
    {
        return MatchListValue.class;
    }

    public Replaceable getReplaceable()
    {
        return new MatchListImpl();
    }

}
