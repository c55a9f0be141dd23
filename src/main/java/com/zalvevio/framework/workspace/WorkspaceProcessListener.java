/*
 * Forwards process events to the calculation area panel. Additions and removals are queued with
 * SwingUtilities.invokeLater and reach the panel later on the event dispatch thread.
 * Current-process updates, ticks and substitutions call the panel at once, on the calling thread.
 */
package com.zalvevio.framework.workspace;

import com.zalvevio.api.base.process.ClcProcess;
import com.zalvevio.api.base.process.ProcessListener;

import javax.swing.SwingUtilities;

class WorkspaceProcessListener implements ProcessListener
{
    final CalculationAreaPanel owner;
    
    WorkspaceProcessListener(final CalculationAreaPanel owner) {
        this.owner = owner;
    }
    
    @Override
    public void updateCurrentProcess(final ClcProcess clcProcess, final ClcProcess clcProcess2) {
        // Only the second process argument is passed on; the first is not used.
        this.owner.refreshCurrentProcess(clcProcess2);
    }
    
    /**
     * Empty body, so state changes of the current process cause no refresh here.
     */
    @Override
    public void currentProcessStateChanged(final ClcProcess clcProcess) {
    }
    
    @Override
    public void processRemoved(final ClcProcess clcProcess) {
        SwingUtilities.invokeLater(new ProcessRemovedRunnable(this, clcProcess));
    }
    
    @Override
    public void processAdded(final ClcProcess clcProcess) {
        SwingUtilities.invokeLater(new ProcessAddedRunnable(this, clcProcess));
    }
    
    @Override
    public void tick() {
        this.owner.refreshProcesses();
    }
    
    @Override
    public void processSubstituted(final ClcProcess clcProcess, final ClcProcess clcProcess2) {
        this.owner.substituteProcess(clcProcess, clcProcess2);
    }
}
