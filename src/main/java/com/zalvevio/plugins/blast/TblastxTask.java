/*
 * A BlastTask whose constructor fixes the program to tblastx, also declaring a public static
 * counter.
 */
package com.zalvevio.plugins.blast;

import com.zalvevio.api.base.algorithm.blast.BlastProgram;

public class TblastxTask
extends BlastTask {
    public static int flowCounter;

    public TblastxTask() {
        super(BlastProgram.tblastx);
    }
}
