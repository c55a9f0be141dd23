/*
 * Writes a one-entry AlgoLog through the Excel xlsx and the HTML export plugins into memory and
 * reads the output back. The entry text holds <, > and &, so both tests check that it arrives
 * escaped. The xlsx must be a zip package with a content types part, a workbook part and a first
 * sheet carrying the text. The HTML must carry the text in a cell of exactly one table.
 */
package com.zalvevio.plugins.exportplugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.batch.AlgoLog;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Test;

public class TableExportTest {

    /**
     * Each call builds a new log, so the two tests share no state; the <, > and & in the entry are
     * what the escaping checks look for.
     */
    private static AlgoLog table() {
        AlgoLog log = new AlgoLog();
        log.setName("Run log");
        log.addEntry("aligned <3> sequences & done");
        return log;
    }

    @Test
    public void xlsxExportWritesAWorkbookWithTheTableAsSheet() throws Exception {
        ExcelXlsxExportPlugin plugin = new ExcelXlsxExportPlugin();
        assertTrue(plugin.canExport(new Class<?>[] {AlgoLog.class}));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        assertTrue(plugin.doExport(new ClcObject[] {table()}, new BufferedOutputStream(bytes)));
        // An xlsx workbook is an Office Open XML zip package, so the exported bytes are read back
        // entry by entry as a zip archive.
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        Set<String> names = new HashSet<String>();
        String sheet = null;
        for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
            names.add(e.getName());
            // The sheet is read while it is the current entry, because the zip stream only yields
            // an entry's bytes until getNextEntry moves on.
            if (e.getName().equals("xl/worksheets/sheet1.xml")) {
                sheet = read(zip);
            }
        }
        assertTrue(names.contains("[Content_Types].xml"));
        assertTrue(names.contains("xl/workbook.xml"));
        // Passing sheet as the message shows the whole sheet XML when the check fails; if no
        // sheet1.xml entry exists, sheet stays null and contains throws a NullPointerException
        // instead.
        assertTrue(sheet, sheet.contains("aligned &lt;3&gt; sequences &amp; done"));
    }

    @Test
    public void htmlExportWritesTheRowsAsEscapedCells() throws Exception {
        HtmlWBExportPlugin plugin = new HtmlWBExportPlugin();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        assertTrue(plugin.doExport(new ClcObject[] {table()}, new BufferedOutputStream(bytes)));
        String html = new String(bytes.toByteArray(), "UTF-8");
        assertTrue(html, html.contains("<td>aligned &lt;3&gt; sequences &amp; done</td>"));
        // Splitting on "<table" gives one piece more than there are occurrences (one table yields
        // two pieces), so this asserts exactly one table.
        assertEquals(1, html.split("<table").length - 1);
    }

    private static String read(InputStream in) {
        // The \A delimiter matches only at the start of input, so next() returns the whole stream
        // as one token; an empty stream has no token and gives the empty string.
        Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }
}
