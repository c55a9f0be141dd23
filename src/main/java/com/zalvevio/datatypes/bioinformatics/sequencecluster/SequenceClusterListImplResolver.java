/*
 * Maps the table-package SequenceClusterListImplValue to SequenceClusterListImpl under the
 * Resolvable contract. getValueObjectClass names the value class, and getReplaceable returns a
 * newly constructed SequenceClusterListImpl on each call.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.table.SequenceClusterListImplValue;
import com.zalvevio.data.persistence.Resolvable;

/**
 * Resolves SequenceClusterListImpl objects.
 */
 class SequenceClusterListImplResolver implements Resolvable
{
    public Class<?> getValueObjectClass()
    {
        return SequenceClusterListImplValue.class;
    }

    public Replaceable getReplaceable()
    {
        return new SequenceClusterListImpl();
    }
}
