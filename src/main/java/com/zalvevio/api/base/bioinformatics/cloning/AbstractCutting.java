package com.zalvevio.api.base.bioinformatics.cloning;

/** Shared state of the cutting classes. */
public abstract class AbstractCutting {

    /** Shared switch read by the cutting classes; 0 means normal operation. */
    public static int a = 0;

    /**
     * The private constructor means the class is neither instantiated nor extended from outside
     * it.
     */
    private AbstractCutting() {
    }
}
