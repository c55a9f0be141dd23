/*
 * Base class for sequence cluster graphs, giving subclasses final hooks that they call with their
 * value object when saving to or restoring from persisted form.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster.graph;

import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.graph.SequenceClusterGraph;
import com.zalvevio.data.bioinformatics.sequencecluster.graph.AbstractSequenceClusterGraphValue;

public abstract class AbstractSequenceClusterGraph implements SequenceClusterGraph {

	protected final void restoreValue(AbstractSequenceClusterGraphValue v) {
	}

	protected final void saveValue(AbstractSequenceClusterGraphValue v) {
	}

}
