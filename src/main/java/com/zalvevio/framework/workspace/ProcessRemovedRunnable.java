/*
 * Runnable that removes one process from the calculation area panel; WorkspaceProcessListener
 * queues it so the removal runs on the Swing event dispatch thread.
 */
package com.zalvevio.framework.workspace;

import com.zalvevio.api.base.process.ClcProcess;

class ProcessRemovedRunnable implements Runnable
{
    final ClcProcess process;
    final WorkspaceProcessListener listener;
    
    ProcessRemovedRunnable(final WorkspaceProcessListener listener, final ClcProcess process) {
        this.listener = listener;
        this.process = process;
    }
    
    @Override
    public void run() {
        this.listener.owner.removeProcess(this.process);
    }
}
