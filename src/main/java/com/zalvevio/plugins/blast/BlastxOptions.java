/*
 * Options for the blastx program, reporting that its subject sequences are protein sequences.
 */
package com.zalvevio.plugins.blast;

import com.zalvevio.api.base.algorithm.blast.BlastProgram;

public class BlastxOptions
extends BlastOptions {
    public BlastxOptions() {
        super(BlastProgram.blastx);
    }

    @Override
    protected boolean isProteinSubject() {
        return true;
    }
}
