/*
 * Background process that opens the target file, passes the objects and a buffered stream to an
 * export plugin, and reports failures to the user on the Swing event thread. run calls export,
 * which calls the plugin either on the current thread or, when the plugin needs the event dispatch
 * thread and the caller is elsewhere, through invokeAndWait, rethrowing its exceptions with their
 * own types. The plugin's result is kept in exported for isExported once run has finished.
 */
package com.zalvevio.plugins.actions.export;

import com.zalvevio.api.base.io.ExportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.ClcProcess;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.SwingUtilities;

/**
 * The process that writes objects to a file through an export plugin.
 */
public class DownloadProcess extends ClcProcess {
    private final WorkbenchManager manager;
    private final ExportPlugin plugin;
    private final ClcObject[] objects;
    private final File file;
    private final ExportAction action;
    /**
     * Volatile because it can be written on the event dispatch thread inside invokeAndWait and
     * read on the process thread afterwards.
     */
    private volatile boolean exported;

    public DownloadProcess(WorkbenchManager manager, ExportPlugin plugin, ClcObject[] objects, File file, ExportAction action) {
        super(manager);
        this.manager = manager;
        this.plugin = plugin;
        this.objects = objects;
        this.file = file;
        this.action = action;
    }

    /** Tells the user that the file could not be written. */
    public static void reportWriteError(final File file, final IOException e) {
        // Posted with invokeLater so the dialog is built on the Swing thread whichever thread
        // reports the failure.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ClcMessages.showError(null, "Export failed",
                        "Could not write " + (file == null ? "the file" : file.getAbsolutePath()) + ": " + e.getMessage());
            }
        });
    }

    /** Writes the objects, on the event dispatch thread if the plugin asks so; returns whether the plugin exported them. */
    public boolean export() throws IOException, PersistenceException {
        // Opened before the try: if opening fails the IOException propagates with no stream to
        // close; opening creates or empties the file before the plugin runs.
        final BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(file));
        try {
            // Runs directly when the plugin has no thread demand or the caller already is the
            // event dispatch thread, where invokeAndWait would throw.
            if (!plugin.exportOnEventDispatchThread() || SwingUtilities.isEventDispatchThread()) {
                exported = plugin.doExport(objects, stream);
            } else {
                // A one-element array carries the exception out of the Runnable, whose run method
                // cannot throw checked exceptions.
                final Exception[] failure = new Exception[1];
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        try {
                            exported = plugin.doExport(objects, stream);
                        } catch (Exception e) {
                            failure[0] = e;
                        }
                    }
                });
                // Rethrown by type so callers see the same exceptions as on the direct path.
                if (failure[0] instanceof IOException) {
                    throw (IOException) failure[0];
                }
                if (failure[0] instanceof PersistenceException) {
                    throw (PersistenceException) failure[0];
                }
                if (failure[0] != null) {
                    throw (RuntimeException) failure[0];
                }
            }
        } catch (InterruptedException e) {
            // An interrupt while waiting is passed on as an IOException holding the cause.
            throw new IOException(e);
        } catch (java.lang.reflect.InvocationTargetException e) {
            // the export's exceptions are caught above, only errors such as running out of memory remain
            throw (Error) e.getCause();
        } finally {
            // Closing flushes the buffered bytes to the file and happens on every path, failures
            // included.
            stream.close();
        }
        return exported;
    }

    public void run() {
        super.run();
        try {
            export();
        } catch (IOException e) {
            reportWriteError(file, e);
        } catch (PersistenceException e) {
            SwingUtilities.invokeLater(new ExportAction.ExportErrorReport(action, e));
        } catch (OutOfMemoryError e) {
            // After running out of memory the partly written file is deleted before the message is
            // posted.
            file.delete();
            SwingUtilities.invokeLater(new ExportAction.MemoryErrorReport(action, action.createMemoryErrorDialog()));
        }
    }

    public boolean isExported() {
        return exported;
    }

    public File getFile() {
        return file;
    }

    public String getDescription() {
        return "Exporting " + file.getName();
    }

    public String getDescToolTip() {
        return "Exporting to " + file.getAbsolutePath() + " with " + plugin.getName();
    }

    public int getProgress() {
        return -1;
    }

    public boolean isStoppable() {
        return false;
    }

    public boolean isSuspendable() {
        return false;
    }

    public void cleanup() {
    }
}
