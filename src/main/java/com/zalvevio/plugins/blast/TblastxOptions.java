/*
 * Options for the tblastx program, reporting that its subject sequences are not protein sequences;
 * also declares a public static flag.
 */
package com.zalvevio.plugins.blast;

import com.zalvevio.api.base.algorithm.blast.BlastProgram;

public class TblastxOptions
extends BlastOptions {
    public static boolean flowFlag;

    public TblastxOptions() {
        super(BlastProgram.tblastx);
    }

    @Override
    protected boolean isProteinSubject() {
        return false;
    }
}
