/*
 * Imports files the user picks in an open dialog that offers every import plugin's format. execute
 * passes the selected files, the chosen format's description (null for the accept-all filter) and
 * the navigator's selected folder to importFiles. importFiles runs a stoppable process. For each
 * file it tries the plugins from candidatePlugins in order until one returns elements, and it
 * records a failure line when none does. On the Swing thread, store then saves or opens what was
 * read and one dialog lists the failures.
 */
package com.zalvevio.plugins.actions.importer;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.ImportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.persistence.model.PersistenceTransaction;
import com.zalvevio.api.base.process.ClcProcess;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.FileOpener;
import com.zalvevio.plugins.persistencemodelnavigator.PersistenceModelNavigator;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/**
 * Imports files with the import plugins: the user picks files and, if wanted, their format; each
 * file is read by the chosen plugin, or the first one that can read it, and the elements are
 * saved in the folder selected in the navigation area, or else opened as files given to the program are.
 */
public class ImportAction extends ClcAction {
    private static final long serialVersionUID = 1L;
    /**
     * Key returned by getClassKey to identify this action.
     */
    public static final String classKey = "import_action";

    @Override
    public void init(WorkbenchManager manager) {
        super.init(manager);
        StaticActionGroupDefinitions.FILE_CLOSE_GROUP.addAction(this);
    }

    @Override
    public String getName() {
        return "Import...";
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
        return true;
    }

    @Override
    public boolean invokesPopup() {
        return true;
    }

    @Override
    public boolean isInToolBar() {
        // Unlike export, this action also appears in the toolbar.
        return true;
    }

    @Override
    public int getPreferredMenuLocation() {
        return 47;
    }

    @Override
    protected void execute(ActionEvent e) {
        // All plugins, not yet filtered; which ones suit a file is decided per file in
        // candidatePlugins.
        List<ImportPlugin> plugins = getManager().getImportPluginManager().getAllImportPlugins(getManager());
        JFileChooser chooser = new JFileChooser();
        chooser.setMultiSelectionEnabled(true);
        for (ImportPlugin plugin : plugins) {
            chooser.addChoosableFileFilter(plugin.getImportFormat());
        }
        // The accept-all filter is preselected, so by default format is null and each file goes to
        // the first plugin that accepts it.
        chooser.setFileFilter(chooser.getAcceptAllFileFilter());
        if (chooser.showOpenDialog(getManager().getMainFrame()) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        FileFilter filter = chooser.getFileFilter();
        // Only the description travels on, and candidatePlugins matches plugins by equal
        // description.
        String format = filter instanceof ClcFileFilter ? ((ClcFileFilter) filter).getDescription() : null;
        // The selected container may be null; store then opens the elements instead of saving
        // them.
        importFiles(chooser.getSelectedFiles(), format, PersistenceModelNavigator.getSelectedContainer(getManager()));
    }

    /** The plugins that may read the file: the one of the format described first, then the others that accept it. */
    List<ImportPlugin> candidatePlugins(File file, String format) {
        // Copied into a new list so the reordering below never touches the manager's list;
        // suitability is asked for this one file.
        List<ImportPlugin> suitable = new ArrayList<ImportPlugin>(getManager().getImportPluginManager().findSuitablePlugins(getManager(), new File[] {file}));
        for (ImportPlugin plugin : suitable) {
            if (format != null && format.equals(plugin.getImportFormat().getDescription())) {
                // Moves the matching plugin to the front, e.g. [A, B, C] with format matching C
                // becomes [C, A, B]. The break right after is needed because iterating an
                // ArrayList further after remove/add throws ConcurrentModificationException.
                suitable.remove(plugin);
                suitable.add(0, plugin);
                break;
            }
        }
        // Empty when no plugin accepts the file; the caller then keeps its default error text.
        return suitable;
    }

    void importFiles(final File[] files, final String format, final PersistenceContainer target) {
        // Shared by all attempts; each plugin call gets a child activity with a 1/files.length
        // share, e.g. 0.25 each for four files.
        final ProgressMeasurer activity = new ProgressMeasurer();
        ClcProcess process = new ClcProcess(getManager()) {
            public void run() {
                super.run();
                final List<ClcObject[]> imported = new ArrayList<ClcObject[]>();
                final List<String> failed = new ArrayList<String>();
                // Stopping is checked only between files, so a running plugin finishes its file;
                // files skipped after a stop are not listed as failed.
                for (int i = 0; i < files.length && !isStopped(); i++) {
                    File file = files[i];
                    // Replaced by the message of any plugin that throws, so the last thrown
                    // message is reported. A plugin that returns nothing without throwing leaves
                    // it unchanged.
                    String error = "no import format can read it";
                    boolean done = false;
                    for (ImportPlugin plugin : candidatePlugins(file, format)) {
                        try {
                            ClcObject[] objects = plugin.doImport(file, file.getName(), null, new HashMap<Object, Object>(), activity.getChildActivity(1.0 / files.length));
                            // A null or empty result is not a success, so the next candidate is
                            // tried.
                            if (objects != null && objects.length > 0) {
                                imported.add(objects);
                                done = true;
                                break;
                            }
                        } catch (Exception ex) {
                            // Caught per plugin so one failing plugin does not keep the others
                            // from trying; a null message shows as "null" in the failure line.
                            error = ex.getMessage();
                        }
                    }
                    if (!done) {
                        failed.add(file.getName() + ": " + error);
                    }
                }
                // Saving, opening and dialogs run on the Swing thread after the loop; the worker
                // no longer touches the two lists by then.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        store(imported, target);
                        if (!failed.isEmpty()) {
                            StringBuilder sb = new StringBuilder();
                            for (String f : failed) {
                                sb.append(f).append('\n');
                            }
                            // One dialog lists all failures, one "name: error" line each.
                            ClcMessages.showError(getManager().getMainFrame(), getName(), sb.toString());
                        }
                    }
                });
            }

            public String getDescription() {
                return "Importing " + files.length + " file(s)";
            }

            public String getDescToolTip() {
                return getDescription();
            }

            public int getProgress() {
                // Progress from 0 to 1 scaled to a percentage, e.g. 0.375 gives 37.
                return (int) (activity.getProgress() * 100);
            }

            public boolean isStoppable() {
                return true;
            }

            public boolean isSuspendable() {
                return false;
            }

            public void cleanup() {
            }
        };
        getManager().getProcessManager().addProcess(process);
        process.start();
    }

    /**
     * Saves the elements read from the files in the folder; when no folder is selected or saving
     * fails (reported as Save reports it), opens those of each file in their view.
     */
    void store(List<ClcObject[]> read, PersistenceContainer target) {
        // Skips saving when no folder is selected or nothing was read; with nothing read, the
        // opening loop below does nothing either.
        if (target != null && !read.isEmpty()) {
            try {
                // All elements go into one transaction that is committed once; any exception
                // before commit skips it.
                PersistenceTransaction transaction = target.getPersistenceModel().beginTransaction();
                for (ClcObject[] objects : read) {
                    for (ClcObject object : objects) {
                        // Each element must be a PersistenceStructure; otherwise the
                        // ClassCastException goes to the RuntimeException handler below.
                        target.insertBefore((PersistenceStructure) object, transaction, null);
                    }
                }
                transaction.commit();
                // Returning only after the commit means saved elements are not also opened.
                return;
            } catch (PersistenceException ex) {
                // After the message, control falls through to opening the elements.
                ClcMessages.showError(getManager().getMainFrame(), getName(), "Could not save the imported elements: " + ex.getMessage());
            } catch (RuntimeException ex) {
                // Passed to the handler registered for the exception's class, then the elements
                // are opened.
                getManager().getExceptionHandlerRegister().getHandler(ex.getClass()).handleException(ex);
            }
        }
        // Each file's elements are opened together in one call.
        for (ClcObject[] objects : read) {
            FileOpener.show(getManager(), objects);
        }
    }
}
