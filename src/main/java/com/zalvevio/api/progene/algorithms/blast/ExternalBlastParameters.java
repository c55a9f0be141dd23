package com.zalvevio.api.progene.algorithms.blast;

import com.zalvevio.api.progene.algorithms.blast.tools.NCBIBlastParameters;

/**
 * The parameters of a search on a BLAST server; each query of a multi-query search runs with its own copy.
 */
public class ExternalBlastParameters extends NCBIBlastParameters {

    private static final long serialVersionUID = 1L;

    /**
     * Setting the query on the copy leaves the shared parameters unchanged. copy() must give an
     * ExternalBlastParameters, or the cast throws ClassCastException.
     */
    public ExternalBlastParameters getCopy() {
        return (ExternalBlastParameters) copy();
    }
}
