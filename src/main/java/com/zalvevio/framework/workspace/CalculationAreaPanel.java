/*
 * Keeps one ProcessEntry row per process, stacked top to bottom, filled from the process manager
 * at construction and kept in step through a WorkspaceProcessListener. addProcess and
 * removeProcess change the rows directly, while substituteProcess, refreshCurrentProcess and
 * refreshProcesses post their work to the event thread with invokeLater. The entries map links
 * each process to its row.
 */
package com.zalvevio.framework.workspace;

import com.zalvevio.api.base.process.ClcProcess;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import java.awt.BorderLayout;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The calculation area of the workspace: a list of the running and finished processes, one row each,
 * kept up to date by a listener on the process manager.
 */
public class CalculationAreaPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    static int flag = 0;

    final WorkbenchManager application;
    private final JPanel rows = new JPanel();
    private final Map<ClcProcess, ProcessEntry> entries = new LinkedHashMap<ClcProcess, ProcessEntry>();
    /**
     * The last process passed to refreshCurrentProcess.
     */
    private ClcProcess currentProcess;

    public CalculationAreaPanel(WorkbenchManager application) {
        super(new BorderLayout());
        this.application = application;
        add(new CalculationAreaTitlePanel(this, "Processes", true), BorderLayout.NORTH);
        rows.setLayout(new BoxLayout(rows, BoxLayout.Y_AXIS));
        JPanel top = new JPanel(new BorderLayout());
        // Wrapped at NORTH so the viewport's extra height goes below the rows instead of being
        // spread over them.
        top.add(rows, BorderLayout.NORTH);
        add(new JScrollPane(top), BorderLayout.CENTER);
        addMouseListener(new PopupMenuMouseListener(this));
        // Without a process manager the panel stays empty and hears nothing.
        if (application.getProcessManager() != null) {
            application.getProcessManager().addProcessListener(new WorkspaceProcessListener(this));
            for (ClcProcess process : application.getProcessManager().getProcesses()) {
                addProcess(process);
            }
        }
    }

    void addProcess(ClcProcess process) {
        // A process already listed gets no second row.
        if (entries.containsKey(process)) {
            return;
        }
        ProcessEntry entry = new ProcessEntry(this, process);
        entry.addMouseListener(new PopupMenuMouseListener(this));
        entries.put(process, entry);
        rows.add(entry);
        rows.revalidate();
        rows.repaint();
    }

    void removeProcess(ClcProcess process) {
        // An unknown process is ignored.
        ProcessEntry entry = entries.remove(process);
        if (entry != null) {
            rows.remove(entry);
            rows.revalidate();
            rows.repaint();
        }
    }

    /** A process took the place of another (e.g. a finished process its terminated record). */
    void substituteProcess(final ClcProcess oldProcess, final ClcProcess newProcess) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ProcessEntry entry = entries.remove(oldProcess);
                // With no row for the old process the new one is appended; otherwise the row is
                // reused in its place and setProcess refreshes it. The new key goes to the end of
                // the map's order.
                if (entry == null) {
                    addProcess(newProcess);
                    return;
                }
                entry.setProcess(newProcess);
                entries.put(newProcess, entry);
            }
        });
    }

    void refreshCurrentProcess(final ClcProcess process) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                currentProcess = process;
                for (ProcessEntry entry : entries.values()) {
                    // Compared by identity; a null process leaves no row bold.
                    entry.setCurrent(entry.process == currentProcess);
                }
            }
        });
    }

    void refreshProcesses() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                for (ProcessEntry entry : entries.values()) {
                    entry.refresh();
                }
            }
        });
    }
}
