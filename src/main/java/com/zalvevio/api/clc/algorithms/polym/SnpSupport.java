/*
 * Holds the match indices and read values behind a SNP and controls how they are persisted. When
 * written, writeReplace swaps the object for a SnpSupportValue that carries the same two array
 * references. When read, RESOLVABLE creates an empty instance through the private constructor, and
 * restoreState copies the arrays back from the stored value.
 */
package com.zalvevio.api.clc.algorithms.polym;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.polymorphism.SnpSupportValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;

public final class SnpSupport implements Replaceable
{

    public int[] matchIndices;
    public byte[] readValues;
    public static final Resolvable RESOLVABLE = new Resolvable()
            {

                public Class<?> getValueObjectClass()
                {
                    return SnpSupportValue.class;
                }

                public Replaceable getReplaceable()
                {
                    return new SnpSupport();
                }

            }
    ;

    public SnpSupport(int[] matchIndices, byte[] readValues)
    {
        this.matchIndices = matchIndices;
        this.readValues = readValues;
    }

    private SnpSupport()
    {
    }

    public Object writeReplace()
        throws ObjectStreamException
    {
        SnpSupportValue raw = new SnpSupportValue();
        raw.matchIndices = matchIndices;
        raw.readValues = readValues;
        return raw;
    }

    public void restoreState(Object value)
        throws ObjectStreamException
    {
        // Any value that is not a SnpSupportValue fails here with a ClassCastException.
        SnpSupportValue raw = (SnpSupportValue)value;
        matchIndices = raw.matchIndices;
        readValues = raw.readValues;
    }


}
