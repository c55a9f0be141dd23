package com.zalvevio.api.base.persistence.model;


import javax.swing.SwingUtilities;

/** A VoidResultHandler whose handle methods run on the event dispatch thread. */
public abstract class VoidResultHandlerEventThread extends VoidResultHandler {

    @Override
    public void callHandler(final Object result) {
        // Defers handling to the event dispatch thread, so this returns before the handler runs.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                VoidResultHandlerEventThread.super.callHandler(result);
            }
        });
    }
}
