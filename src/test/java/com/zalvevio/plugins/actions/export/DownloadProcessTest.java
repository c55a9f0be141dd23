/*
 * Runs DownloadProcess.export from the test thread with a stub ExportPlugin that asks for the
 * event dispatch thread. It checks that doExport ran on that thread, that export returned true,
 * and that the file holds the four bytes the plug-in wrote.
 */
package com.zalvevio.plugins.actions.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.ExportPlugin;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.io.BufferedOutputStream;
import java.io.File;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DownloadProcessTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The history PDF export asks for the event thread: its print dialog must have written the file before it is closed. */
    @Test
    public void pluginThatAsksForTheEventThreadWritesTheFileThere() throws Exception {
        // A one-element array lets the anonymous plug-in record a result that the test can read
        // afterwards.
        final boolean[] onEventThread = new boolean[1];
        ExportPlugin plugin = new ExportPlugin() {
            public boolean exportOnEventDispatchThread() {
                return true;
            }

            public boolean canExport(Class<?>[] classes) {
                return true;
            }

            protected ClcFileFilter createFileFilter() {
                return new ClcFileFilter(new String[] {"txt"}, "Text");
            }

            public boolean doExport(ClcObject[] objects, BufferedOutputStream stream, Map<String, Object> properties) throws java.io.IOException {
                onEventThread[0] = SwingUtilities.isEventDispatchThread();
                // "done" is four bytes in ISO-8859-1, so the length check below shows the bytes
                // reached the file by the time export returned.
                stream.write("done".getBytes("ISO-8859-1"));
                return true;
            }

            public String getName() {
                return "Test";
            }

            public String getClassKey() {
                return "test_export_plugin";
            }

            public double getVersion() {
                return 1.0;
            }
        };
        File file = new File(folder.getRoot(), "out.txt");
        // The first and last arguments are null, and the object array is empty.
        DownloadProcess process = new DownloadProcess(null, plugin, new ClcObject[0], file, null);
        assertTrue(process.export());
        assertTrue(onEventThread[0]);
        assertEquals(4, file.length());
    }
}
