/*
 * A BlastTask whose constructor fixes the program to blastp.
 */
package com.zalvevio.plugins.blast;

import com.zalvevio.api.base.algorithm.blast.BlastProgram;

public class BlastpTask
extends BlastTask {
    public BlastpTask() {
        super(BlastProgram.blastp);
    }
}
