/*
 * Maps SequenceReferenceValue to a target type through two one-line methods, each call returning a
 * new instance. PackedLocalAlignmentResolver and PackedLocalAlignmentValue2Resolver produce this
 * same domain type.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.SequenceReferenceValue;
import com.zalvevio.data.persistence.Resolvable;

/**
 * Resolves SequenceReferenceValue:s into PackedLocalAlignments.
 */ 
class SequenceReferenceResolver implements Resolvable
{

    public Class<?> getValueObjectClass() { return SequenceReferenceValue.class; }
    public Replaceable getReplaceable() { return new PackedLocalAlignment(); }

}
