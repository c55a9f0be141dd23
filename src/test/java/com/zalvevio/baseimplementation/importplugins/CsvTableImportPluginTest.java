/*
 * Imports semicolon-separated text through the CSV table import plugin from an in-memory UTF-8
 * stream and checks the table it returns. The first test covers the header row, quoting and typed
 * cell values. The second test checks that input made only of blank lines is refused with a
 * ParseException.
 */
package com.zalvevio.baseimplementation.importplugins;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.GeneralClcTabular;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.text.ParseException;

import org.junit.Test;

public class CsvTableImportPluginTest {

    private static ClcObject[] importText(String text) throws Exception {
        return new CsvTableImportPlugin().doImport(new BufferedInputStream(new ByteArrayInputStream(text.getBytes("UTF-8"))),
                "primers.csv", new ProgressMeasurer());
    }

    @Test
    public void quotedFieldsKeepSeparatorsAndQuotes() throws Exception {
        // The first row gives the column names. A quoted field may hold the separator, and a
        // doubled quote inside quotes stands for one quote. The last row ends with an empty field.
        ClcObject[] objects = importText("Name;Tm;Note\n\"P1; forward\";61.5;\"say \"\"hi\"\"\"\nP2;58;\n");
        GeneralClcTabular table = (GeneralClcTabular) objects[0];
        assertEquals(3, table.getColumnCount());
        assertEquals(2, table.getRowCount());
        assertEquals("Tm", table.getColumnName(1));
        assertEquals("P1; forward", table.getValueAt(0, 0));
        // Cells come back typed and are compared as boxed values: 61.5 must be a Double and 58 an
        // Integer.
        assertEquals(61.5, table.getValueAt(0, 1));
        assertEquals("say \"hi\"", table.getValueAt(0, 2));
        assertEquals(58, table.getValueAt(1, 1));
        assertEquals("", table.getValueAt(1, 2));
    }

    @Test(expected = ParseException.class)
    public void emptyFileIsRefused() throws Exception {
        importText("\n\n");
    }
}
