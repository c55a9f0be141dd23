/*
 * Wraps an input as a NodeState that holds an alignment. An Alignment is wrapped directly, a
 * Sequence is first turned into an alignment by the session's alignment factory, and any other
 * type is rejected with an IllegalArgumentException.
 */
package com.zalvevio.algorithms.alignment.multi;

import com.zalvevio.algorithms.alignment.AlignmentResult;
import com.zalvevio.algorithms.alignment.NodeState;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;

public class AlignmentWrapperFactory
{
	public NodeState wrap(Object o)
	{
        // A null input still yields a result object, holding no alignment, so callers never get
        // null back.
        if (o==null) return new AlignmentResult(null);
		if (o instanceof Alignment) return new AlignmentResult((Alignment)o);
		else if (o instanceof Sequence) return new AlignmentResult(FactoryManager.getInstance().getAlignmentFactory().createAlignment( (Sequence)o ) );
		else throw new IllegalArgumentException(ERROR_STRING);
	}

	private static final String ERROR_STRING = "".intern();
}
