/*
 * Options for the tblastn program, reporting that its subject sequences are not protein sequences.
 */
package com.zalvevio.plugins.blast;

import com.zalvevio.api.base.algorithm.blast.BlastProgram;

public class TblastnOptions
extends BlastOptions {
    public TblastnOptions() {
        super(BlastProgram.tblastn);
    }

    @Override
    public boolean isProteinSubject() {
        return false;
    }
}
