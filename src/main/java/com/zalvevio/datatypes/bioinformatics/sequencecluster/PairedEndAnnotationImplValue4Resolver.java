/*
 * Maps PairedEndAnnotationImplValue4 to PairedEndAnnotationImpl, the type also created for
 * PairedEndAnnotationImplValue and PairedEndAnnotationImplValue3. Each getReplaceable call returns
 * a new instance.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.PairedEndAnnotationImplValue4;
import com.zalvevio.data.persistence.Resolvable;

class PairedEndAnnotationImplValue4Resolver implements Resolvable
{

    @Override
    public Class<?> getValueObjectClass()
    {
        return PairedEndAnnotationImplValue4.class;
    }

    @Override
    public Replaceable getReplaceable()
    {
        return new PairedEndAnnotationImpl();
    }
}
