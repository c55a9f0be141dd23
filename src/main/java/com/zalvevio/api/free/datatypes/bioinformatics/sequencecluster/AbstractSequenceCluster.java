package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.AbstractClcObject;

/**
 * Base of the sequence cluster implementations.
 */
public abstract class AbstractSequenceCluster extends AbstractClcObject implements SequenceCluster {

    private static final long serialVersionUID = 1L;

    /** A cluster of a read mapping holds a consensus beside its reference. */
    public boolean isDeNovoResult() {
        // A read mapping keeps a consensus apart from its reference. Without one, the main
        // sequence is itself the de novo result.
        return getConsensus() == null;
    }
}
