/*
 * Options for the blastn program, reporting that its subject sequences are not protein sequences.
 */
package com.zalvevio.plugins.blast;

import com.zalvevio.api.base.algorithm.blast.BlastProgram;

public class BlastnOptions
extends BlastOptions {
    public BlastnOptions() {
        super(BlastProgram.blastn);
    }

    @Override
    protected boolean isProteinSubject() {
        return false;
    }
}
