/*
 * Runnable that adds one process to the calculation area panel, queued by WorkspaceProcessListener
 * so the change runs on the Swing event dispatch thread.
 */
package com.zalvevio.framework.workspace;

import com.zalvevio.api.base.process.ClcProcess;

class ProcessAddedRunnable implements Runnable
{
    final ClcProcess process;
    final WorkspaceProcessListener listener;
    
    ProcessAddedRunnable(final WorkspaceProcessListener listener, final ClcProcess process) {
        this.listener = listener;
        this.process = process;
    }
    
    @Override
    public void run() {
        this.listener.owner.addProcess(this.process);
    }
}
