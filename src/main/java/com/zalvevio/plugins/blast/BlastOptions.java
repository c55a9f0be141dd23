package com.zalvevio.plugins.blast;

import com.zalvevio.api.base.algorithm.blast.BlastProgram;

/**
 * The options of one BLAST program: the program, and whether it searches a protein database.
 */
public abstract class BlastOptions {

    private final BlastProgram program;

    /**
     * The program is fixed for the life of the options.
     */
    protected BlastOptions(BlastProgram program) {
        this.program = program;
    }

    public BlastProgram getProgram() {
        return program;
    }

    /**
     * Each subclass answers this for its own program.
     */
    protected abstract boolean isProteinSubject();
}
