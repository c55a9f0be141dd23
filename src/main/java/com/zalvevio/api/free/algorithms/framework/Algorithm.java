package com.zalvevio.api.free.algorithms.framework;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * An algorithm the workbench can set up and run.
 */
public interface Algorithm {

    /** Runs the calculation on the objects given before. */
    void calculate() throws PersistenceException, AlgorithmException, InterruptedException;

    /** Restores the parameters to their default values. */
    void setToDefault();

    /**
     * The workbench manager this algorithm belongs to.
     */
    WorkbenchManager getWorkbenchManager();
}
