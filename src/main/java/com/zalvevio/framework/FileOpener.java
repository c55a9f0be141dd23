/*
 * Opens a file by path. It checks that the path is a regular file, asks the import plug-in manager
 * for the plug-ins that accept it and tries them in order. The objects from the first plug-in that
 * does not throw go to show, which opens them in the current workspace.
 */
package com.zalvevio.framework;

import com.zalvevio.api.base.io.ImportPlugin;
import com.zalvevio.api.base.process.NullActivity;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import javax.swing.SwingUtilities;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/** Opens a file given to the program: reads it with the first import plug-in that accepts and reads it and shows the objects. */
public final class FileOpener {

    private FileOpener() {
    }

    public static void open(String path) throws Exception {
        final File file = new File(path);
        if (!file.isFile()) {
            throw new FileNotFoundException(path);
        }
        final WorkbenchManager manager = WorkbenchManager.getSharedInstance();
        List<ImportPlugin> plugins = manager.getImportPluginManager().findSuitablePlugins(manager, new File[] {file});
        if (plugins.isEmpty()) {
            throw new IOException("No import format accepts " + path);
        }
        ClcObject[] read = null;
        Exception failure = null;
        for (ImportPlugin plugin : plugins) {
            try {
                read = plugin.doImport(file, file.getName(), null, new HashMap(), NullActivity.INSTANCE);
                break;
            } catch (Exception e) {
                failure = e;
            }
        }
        // The last failure is rethrown only when every plug-in threw; a plug-in that returns null
        // without throwing ends the loop, and show then does nothing.
        if (read == null && failure != null) {
            throw failure;
        }
        show(manager, read);
    }

    /** Shows the objects read from one file in their view. */
    public static void show(final WorkbenchManager manager, final ClcObject[] objects) {
        if (objects == null || objects.length == 0) {
            return;
        }
        // The workspace is edited later on the Swing event thread, so this call returns before the
        // objects are shown.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                manager.getWorkspaceManager().getCurrentWorkspace().edit(objects);
            }
        });
    }
}
