/*
 * Resolves lazy nucleotide list values to a new NucleotideSequenceListImpl, the same target that
 * the non-lazy nucleotide resolvable uses.
 */
package com.zalvevio.datatypes.bioinformatics.sequencelist;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.list.NucleotideLazySequenceListValue;
import com.zalvevio.data.persistence.Resolvable;

class NucleotideLazySequenceListResolvable
    implements Resolvable
{

    NucleotideLazySequenceListResolvable()
    {
    }

    public Class<?> getValueObjectClass()
    {
        return NucleotideLazySequenceListValue.class;
    }

    public Replaceable getReplaceable()
    {
        return new NucleotideSequenceListImpl();
    }
}
