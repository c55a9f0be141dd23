package com.zalvevio.plugins.blast;

import com.zalvevio.api.base.algorithm.blast.BlastProgram;

/**
 * A BLAST task: the program that carries it out.
 */
public abstract class BlastTask {

    private final BlastProgram program;

    /**
     * The program is set once here and cannot change afterwards.
     */
    protected BlastTask(BlastProgram program) {
        this.program = program;
    }

    public BlastProgram getProgram() {
        return program;
    }
}
