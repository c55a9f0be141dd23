/*
 * Options for the blastp program, reporting that its subject sequences are protein sequences.
 */
package com.zalvevio.plugins.blast;

import com.zalvevio.api.base.algorithm.blast.BlastProgram;

public class BlastpOptions
extends BlastOptions {
    public BlastpOptions() {
        super(BlastProgram.blastp);
    }

    @Override
    public boolean isProteinSubject() {
        return true;
    }
}
