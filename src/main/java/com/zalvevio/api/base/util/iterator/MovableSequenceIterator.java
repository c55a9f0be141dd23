/*
 * A movable object iterator whose elements are Sequence objects.
 */
package com.zalvevio.api.base.util.iterator;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

public interface MovableSequenceIterator extends MovableObjectIterator<Sequence> {
}
