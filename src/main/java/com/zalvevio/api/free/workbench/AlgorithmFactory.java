package com.zalvevio.api.free.workbench;

import com.zalvevio.api.free.algorithms.FreeAlgorithmFactory;

/** Hands out the program's algorithm factories; the workbench installs the instance at start. */
public abstract class AlgorithmFactory {

    private static AlgorithmFactory instance;

    /**
     * Null until setInstance has been called.
     */
    public static AlgorithmFactory getInstance() {
        return instance;
    }

    /**
     * Replaces any earlier instance.
     */
    public static void setInstance(AlgorithmFactory factory) {
        instance = factory;
    }

    public abstract FreeAlgorithmFactory getFreeAlgorithmFactory();
}
