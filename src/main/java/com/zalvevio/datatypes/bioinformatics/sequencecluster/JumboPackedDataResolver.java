/*
 * Connects JumboPackedDataValue from the sequencecluster data package to JumboPackedData, a type
 * imported from the alignment API package. getValueObjectClass names the value class, and
 * getReplaceable builds a new JumboPackedData on each call.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.clc.datatypes.bioinformatics.alignment.JumboPackedData;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.JumboPackedDataValue;
import com.zalvevio.data.persistence.Resolvable;

/**
 * Resolves JumboPackedData objects.
 *
 */
class JumboPackedDataResolver implements Resolvable
{
    public Class<?> getValueObjectClass()
    {
        return JumboPackedDataValue.class;
    }

    public Replaceable getReplaceable()
    {
        return new JumboPackedData();
    }
}
