/*
 * Resolves lazy protein list values to a new ProteinSequenceListImpl, the same target that the
 * non-lazy protein resolvable uses.
 */
package com.zalvevio.datatypes.bioinformatics.sequencelist;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.list.ProteinLazySequenceListValue;
import com.zalvevio.data.persistence.Resolvable;

class ProteinLazySequenceListResolvable
    implements Resolvable
{

    ProteinLazySequenceListResolvable()
    {
    }

    public Class<?> getValueObjectClass()
    {
        return ProteinLazySequenceListValue.class;
    }

    public Replaceable getReplaceable()
    {
        return new ProteinSequenceListImpl();
    }
}
