/*
 * Maps the table-package ClusterDigestValue class to ClusterDigest. Each call to getReplaceable
 * creates a new ClusterDigest rather than reusing one.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.table.ClusterDigestValue;
import com.zalvevio.data.persistence.Resolvable;

class ClusterDigestResolver implements Resolvable
{
    public Class<?> getValueObjectClass()
    {
        return ClusterDigestValue.class;
    }

    public Replaceable getReplaceable()
    {
        return new ClusterDigest();
    }

}
