/*
 * A BlastTask whose constructor fixes the program to blastx.
 */
package com.zalvevio.plugins.blast;

import com.zalvevio.api.base.algorithm.blast.BlastProgram;

public class BlastxTask
extends BlastTask {
    public BlastxTask() {
        super(BlastProgram.blastx);
    }
}
