/*
 * Exports the current objects through an export plugin chosen in a save dialog. execute stops with
 * a message when nothing is selected or no plugin can write the selection. Otherwise the dialog
 * offers one filter per suitable plugin and suggests the first object's name. After approval it
 * derives the file name and the plugin from the chosen filter, then registers and starts a
 * DownloadProcess. The nested runnables show an export error or a memory dialog built by
 * createMemoryErrorDialog; the memory one also asks for garbage collection and writes a log line.
 */
package com.zalvevio.plugins.actions.export;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.ExportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;
import com.zalvevio.api.free.gui.dialog.ClcDialog;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.util.bugsubmission.BugSubmission;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JLabel;

/**
 * Exports the current objects to a file in a format the user picks among the export plugins
 * that can write them.
 */
public class ExportAction extends ClcAction {
    private static final long serialVersionUID = 1L;
    /**
     * Key returned by getClassKey to identify this action.
     */
    public static final String classKey = "export_action";

    @Override
    public void init(WorkbenchManager manager) {
        super.init(manager);
        // Puts the action in the file close menu group.
        StaticActionGroupDefinitions.FILE_CLOSE_GROUP.addAction(this);
    }

    @Override
    public String getName() {
        return "Export...";
    }

    @Override
    public String getClassKey() {
        return classKey;
    }

    @Override
    public double getVersion() {
        return 1.0;
    }

    @Override
    public boolean appliesTo(Class<?>[] classes) {
        // Offered for any selection; execute checks for an empty selection.
        return true;
    }

    @Override
    public int getPreferredMenuLocation() {
        return 50;
    }

    @Override
    public boolean invokesPopup() {
        return true;
    }

    /**
     * Null when the workspace has no current objects container; execute treats null like an empty
     * selection.
     */
    ClcObject[] getCurrentObjects() {
        CurrentObjectsContainer container = getManager().getWorkspaceManager().getCurrentObjectsContainer();
        return container == null ? null : container.getCurrentObjects();
    }

    @Override
    protected void execute(ActionEvent e) {
        ClcObject[] objects = getCurrentObjects();
        if (objects == null || objects.length == 0) {
            ClcMessages.showInformation(getManager().getMainFrame(), "Select the elements to export first.", getName());
            return;
        }
        // The list is raw, so each entry is cast to ExportPlugin below.
        List<?> plugins = getManager().getExportPluginManager().getSuitablePlugins(objects);
        // Besides informing the user, this guarantees that plugins.get(0) below exists.
        if (plugins.isEmpty()) {
            ClcMessages.showInformation(getManager().getMainFrame(), "No export format can write the selected elements.", getName());
            return;
        }
        JFileChooser chooser = new JFileChooser();
        // With the accept-all filter off, the filter current after approval is always one added
        // from a plugin, which the cast to ClcFileFilter below relies on.
        chooser.setAcceptAllFileFilterUsed(false);
        for (Object plugin : plugins) {
            chooser.addChoosableFileFilter(((ExportPlugin) plugin).getExportFormat());
        }
        chooser.setFileFilter(((ExportPlugin) plugins.get(0)).getExportFormat());
        // Suggests the first selected object's name with no extension; withExtension adds it after
        // approval.
        chooser.setSelectedFile(new File(objects[0].getName()));
        // Cancelling or closing the dialog ends the action with no export.
        if (chooser.showSaveDialog(getManager().getMainFrame()) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        ClcFileFilter filter = (ClcFileFilter) chooser.getFileFilter();
        File file = withExtension(chooser.getSelectedFile(), filter);
        // The plugin comes from the filter the user ended on, not from the preselected first one.
        ExportPlugin plugin = getManager().getExportPluginManager().getPluginFromFilter(filter);
        DownloadProcess process = new DownloadProcess(getManager(), plugin, objects, file, this);
        // Registered with the process manager before it is started.
        getManager().getProcessManager().addProcess(process);
        process.start();
    }

    /** Adds the filter's first extension when the file name has none of its extensions. */
    static File withExtension(File file, ClcFileFilter filter) {
        // Returns the file unchanged when the filter lists no extension, its first extension is
        // empty or it already accepts the file. For example, a path "data" with first extension
        // "gb" that the filter rejects becomes "data.gb".
        String[] extensions = filter.getFileExtension();
        if (extensions == null || extensions.length == 0 || extensions[0].length() == 0 || filter.accept(file)) {
            return file;
        }
        return new File(file.getPath() + "." + extensions[0]);
    }

    /**
     * Built and packed here but not shown; MemoryErrorReport.run makes it visible.
     */
    ClcDialog createMemoryErrorDialog() {
        ClcDialog dialog = new ClcDialog(getManager().getMainFrame(), "OK", null, null);
        dialog.setTitle("Out of memory");
        dialog.setComponent(new JLabel("There was not enough memory to export the elements."));
        dialog.pack();
        return dialog;
    }

    /**
     * Runnable that shows an error dialog on the action's main frame for a persistence failure,
     * passing the exception and the bug submission address.
     */
    static class ExportErrorReport implements Runnable {
        final PersistenceException exception;
        final ExportAction exportAction;

        ExportErrorReport(final ExportAction exportAction, final PersistenceException exception) {
            this.exportAction = exportAction;
            this.exception = exception;
        }

        @Override
        public void run() {
            ClcMessages.showError(this.exportAction.getManager().getMainFrame(), strings[0], strings[1], this.exception, BugSubmission.CLC_URL);
        }

        // The strings are stored XOR-encoded and decoded once when the class is loaded.
        private static String decode(final String encoded) {
            final char[] chars = encoded.toCharArray();
            int i = 0;
            while (i < chars.length) {
                final int key;
                // The key is picked by position modulo 5, so it repeats every five characters; XOR
                // with the same key undoes itself.
                switch (i % 5) {
                    case 0:
                        key = 12;
                        break;
                    case 1:
                        key = 74;
                        break;
                    case 2:
                        key = 100;
                        break;
                    case 3:
                        key = 91;
                        break;
                    default:
                        key = 51;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
                i++;
            }
            // Interned, so equal texts share one instance.
            return new String(chars).intern();
        }

        /**
         * Filled once by the static block below, before any run can read it.
         */
        private static final String[] strings;
        static {
            final String[] t = new String[2];
            t[0] = decode("");
            t[1] = decode("");
            strings = t;
        }
    }

    /**
     * Runnable that shows the given memory dialog, requests garbage collection and prints logText
     * to standard output.
     */
    static class MemoryErrorReport implements Runnable {
        final ClcDialog memError;
        final ExportAction exportAction;

        MemoryErrorReport(final ExportAction exportAction, final ClcDialog memError) {
            this.exportAction = exportAction;
            this.memError = memError;
        }

        @Override
        public void run() {
            this.memError.setVisible(true);
            // Only a request; the JVM may ignore it.
            System.gc();
            System.out.println(logText);
        }

        // The text is stored XOR-encoded and decoded once when the class is loaded.
        private static String decode(final String encoded) {
            final char[] chars = encoded.toCharArray();
            int i = 0;
            while (i < chars.length) {
                final int key;
                switch (i % 5) {
                    case 0:
                        key = 105;
                        break;
                    case 1:
                        key = 111;
                        break;
                    case 2:
                        key = 120;
                        break;
                    case 3:
                        key = 51;
                        break;
                    default:
                        key = 80;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
                i++;
            }
            return new String(chars).intern();
        }

        private static final String logText;
        static {
            logText = decode("");
        }
    }
}
