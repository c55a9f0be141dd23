/*
 * A BlastTask whose constructor fixes the program to blastn.
 */
package com.zalvevio.plugins.blast;

import com.zalvevio.api.base.algorithm.blast.BlastProgram;

public class BlastnTask
extends BlastTask {
    public BlastnTask() {
        super(BlastProgram.blastn);
    }
}
