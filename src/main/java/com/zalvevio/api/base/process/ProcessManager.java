/*
 * Keeps the list of running processes and which one is current, and tells registered listeners of
 * each addition, removal, substitution and change of current process. A Swing timer ticks every
 * 500 ms while processes are listed, and each tick also passes the current process's progress and
 * status to the front-most observer. Copy-on-write lists let listeners be added or removed while a
 * notification loop runs.
 */
package com.zalvevio.api.base.process;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Timer;

/** Keeps the list of running processes for the views that show them; a process leaves it when it ends. */
public class ProcessManager {

    private final List<ClcProcess> processes = new CopyOnWriteArrayList<ClcProcess>();
    private final List<ProcessListener> listeners = new CopyOnWriteArrayList<ProcessListener>();
    private FrontMostProcessObserver frontMostObserver;
    private ClcProcess current;

    /** Ticks the listeners on the event thread while processes run, so that their progress shows. */
    private final Timer ticker = new Timer(500, new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            tick();
        }
    });

    public void addProcess(ClcProcess process) {
        processes.add(process);
        for (ProcessListener l : listeners) l.processAdded(process);
        // The newest process becomes current, so the front-most display follows it.
        setCurrentProcess(process);
        ticker.start();
    }

    public void removeProcess(ClcProcess process) {
        if (!processes.remove(process)) return;
        for (ProcessListener l : listeners) l.processRemoved(process);
        // When the current process leaves, the last-added remaining one takes its place, or null
        // once the list is empty.
        if (current == process) setCurrentProcess(processes.isEmpty() ? null : processes.get(processes.size() - 1));
        if (processes.isEmpty()) ticker.stop();
    }

    /**
     * Called from the process's own thread when its run ends; cleanup runs before removal and the
     * listener calls.
     */
    void processFinished(ClcProcess process) {
        process.cleanup();
        removeProcess(process);
    }

    public void substituteProcess(ClcProcess oldProcess, ClcProcess newProcess) {
        int i = processes.indexOf(oldProcess);
        if (i < 0) return;
        // The replacement keeps the old process's position in the list.
        processes.set(i, newProcess);
        for (ProcessListener l : listeners) l.processSubstituted(oldProcess, newProcess);
        if (current == oldProcess) setCurrentProcess(newProcess);
    }

    public List<ClcProcess> getProcesses() {
        // A copy, so callers can't change the list and don't see later changes.
        return new ArrayList<ClcProcess>(processes);
    }

    public ClcProcess getCurrentProcess() {
        return current;
    }

    public void setCurrentProcess(ClcProcess process) {
        ClcProcess old = current;
        current = process;
        for (ProcessListener l : listeners) l.updateCurrentProcess(old, process);
        tick();
    }

    /** Tells listeners and the front-most observer to refresh the progress shown. */
    public void tick() {
        for (ProcessListener l : listeners) l.tick();
        FrontMostProcessObserver o = frontMostObserver;
        if (o == null) return;
        ClcProcess c = current;
        // With no current process the observer is reset; otherwise a process of unknown progress
        // passes -1 and "".
        if (c == null) o.resetFrontMostStatus();
        else o.setFrontmostProgress(c.getProgress(), c.getStatusDescription());
    }

    public void addProcessListener(ProcessListener listener) {
        listeners.add(listener);
    }

    public void removeProcessListener(ProcessListener listener) {
        listeners.remove(listener);
    }

    public void setFrontMostProcessObserver(FrontMostProcessObserver observer) {
        this.frontMostObserver = observer;
    }
}
