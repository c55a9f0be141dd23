/*
 * Exercises the file-based doImport of TextImportPlugin through a subclass whose stream-based
 * doImport returns null and keeps the stream it received. The file-based call must turn that null
 * into an empty array. It must also close the stream it opened, which is checked by reading the
 * kept stream afterwards.
 */
package com.zalvevio.api.base.io;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.NullActivity;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.baseimplementation.importplugins.TextImportPlugin;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ImportPluginTest {

    /** Finds nothing in a file, as a sequence import does, and keeps the stream it was given. */
    static class NothingFound extends TextImportPlugin {
        BufferedInputStream given;

        @Override
        public ClcObject[] doImport(BufferedInputStream in, String location, Map context, Activity activity) {
            // Kept so the test can use the stream after the import returns.
            given = in;
            return null;
        }
    }

    private static File file() throws Exception {
        File file = File.createTempFile("import", ".txt");
        // Removes the temporary file when the JVM exits.
        file.deleteOnExit();
        return file;
    }

    @Test
    public void importFindingNothingGivesAnEmptyResult() throws Exception {
        ClcObject[] read = new NothingFound().doImport(file(), "x", null, new HashMap(), NullActivity.INSTANCE);
        assertEquals(0, read.length);
    }

    @Test(expected = IOException.class)
    public void importClosesTheFileItOpened() throws Exception {
        NothingFound plugin = new NothingFound();
        plugin.doImport(file(), "x", null, new HashMap(), NullActivity.INSTANCE);
        // Reading a closed BufferedInputStream throws IOException, and that exception is the
        // expected result.
        plugin.given.read();
    }
}
