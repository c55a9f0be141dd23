/*
 * Receives ProcessManager's notices about its process list, the current process and the periodic
 * refresh tick.
 */
package com.zalvevio.api.base.process;

public interface ProcessListener {

    /**
     * Either argument may be null: old before the first process, new after the last one is
     * removed.
     */
    void updateCurrentProcess(ClcProcess oldProcess, ClcProcess newProcess);

    void currentProcessStateChanged(ClcProcess process);

    void processRemoved(ClcProcess process);

    void processAdded(ClcProcess process);

    void tick();

    void processSubstituted(ClcProcess oldProcess, ClcProcess newProcess);
}
