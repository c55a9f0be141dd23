/*
 * Resolves NucleotideSequenceListValue to a new empty NucleotideSequenceListImpl for each request;
 * registered through DefaultSequenceListFactory.createResolvables.
 */
package com.zalvevio.datatypes.bioinformatics.sequencelist;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.list.NucleotideSequenceListValue;
import com.zalvevio.data.persistence.Resolvable;

class NucleotideSequenceListResolvable
    implements Resolvable
{

    NucleotideSequenceListResolvable()
    {
    }

    public Class<?> getValueObjectClass()
    {
        return NucleotideSequenceListValue.class;
    }

    public Replaceable getReplaceable()
    {
        return new NucleotideSequenceListImpl();
    }
}
