/*
 * Maps PairedEndAnnotationImplValue3 to a new PairedEndAnnotationImpl on each getReplaceable call.
 * The resolvers for PairedEndAnnotationImplValue and PairedEndAnnotationImplValue4 produce the
 * same type.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.PairedEndAnnotationImplValue3;
import com.zalvevio.data.persistence.Resolvable;

class PairedEndAnnotationImplValue3Resolver implements Resolvable
{

    @Override
    public Class<?> getValueObjectClass()
    {
        return PairedEndAnnotationImplValue3.class;
    }

    @Override
    public Replaceable getReplaceable()
    {
        return new PairedEndAnnotationImpl();
    }
}
