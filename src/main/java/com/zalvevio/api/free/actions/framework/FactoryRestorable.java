package com.zalvevio.api.free.actions.framework;

/** A wizard step whose settings can be put back to the program's defaults. */
public interface FactoryRestorable {

    /**
     * Afterwards the step shows the defaults, and what the user set there is lost.
     */
    void restoreToFactory();
}
