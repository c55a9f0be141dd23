/*
 * Maps the unnumbered PairedEndAnnotationImplValue to PairedEndAnnotationImpl, and getReplaceable
 * builds a new instance on each call. The Value3 and Value4 resolvers share this target type.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.PairedEndAnnotationImplValue;
import com.zalvevio.data.persistence.Resolvable;

class PairedEndAnnotationImplValueResolver implements Resolvable
{

    @Override
    public Class<?> getValueObjectClass()
    {
        return PairedEndAnnotationImplValue.class;
    }

    @Override
    public Replaceable getReplaceable()
    {
        return new PairedEndAnnotationImpl();
    }
}
