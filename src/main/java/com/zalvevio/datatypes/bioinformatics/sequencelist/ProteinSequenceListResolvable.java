/*
 * Resolves ProteinSequenceListValue to a new empty ProteinSequenceListImpl for each request;
 * registered through DefaultSequenceListFactory.createResolvables.
 */
package com.zalvevio.datatypes.bioinformatics.sequencelist;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.list.ProteinSequenceListValue;
import com.zalvevio.data.persistence.Resolvable;

class ProteinSequenceListResolvable
    implements Resolvable
{

    ProteinSequenceListResolvable()
    {
    }

    public Class<?> getValueObjectClass()
    {
        return ProteinSequenceListValue.class;
    }

    public Replaceable getReplaceable()
    {
        return new ProteinSequenceListImpl();
    }
}
