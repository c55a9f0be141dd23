/*
 * A BlastTask whose constructor fixes the program to tblastn.
 */
package com.zalvevio.plugins.blast;

import com.zalvevio.api.base.algorithm.blast.BlastProgram;

public class TblastnTask
extends BlastTask {
    public TblastnTask() {
        super(BlastProgram.tblastn);
    }
}
