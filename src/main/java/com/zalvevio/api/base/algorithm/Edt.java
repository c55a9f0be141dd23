package com.zalvevio.api.base.algorithm;

import javax.swing.SwingUtilities;

/** Runs tasks on the event dispatch thread. */
public final class Edt {

    private Edt() {
    }

    /** Runs the task now when called on the event dispatch thread, else queues it there. */
    public static void execute(Runnable task) {
        // Off the event dispatch thread, the task may still be pending when execute returns.
        if (SwingUtilities.isEventDispatchThread()) task.run();
        else SwingUtilities.invokeLater(task);
    }
}
