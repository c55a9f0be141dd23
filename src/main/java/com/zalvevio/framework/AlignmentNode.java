package com.zalvevio.framework;

import com.zalvevio.api.free.workbench.WorkbenchManager;

/** Holds the workbench for the program's views; the workbench sets it when it starts. */
public final class AlignmentNode {

    /** Always false; read by the sequence lists. */
    public static boolean flag;

    /**
     * Null until initialize is called.
     */
    private static WorkbenchManager manager;

    private AlignmentNode() {
    }

    public static void initialize(WorkbenchManager workbenchManager) {
        manager = workbenchManager;
    }

    /**
     * Returns null if called before initialize.
     */
    public static WorkbenchManager getManager() {
        return manager;
    }
}
