/*
 * Checks how a table whose column names are all empty is split into pages.
 */
package com.zalvevio.api.clc.print;

import static org.junit.Assert.assertEquals;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.junit.Test;

public class TablePrintFormatterTest {

    @Test
    public void tablesWithoutColumnNamesAreSplitWithTheirNameColumn() {
        TableModel table = new DefaultTableModel(new Object[][] { { "row", "1", "2" } }, new Object[] { "", "", "" });
        // With true passed and two columns per page, the three columns give two pages. The second
        // page must repeat "row" in its first column, followed by the remaining "2".
        TableModel[] pages = TablePrintFormatter.split(table, true, 2);
        assertEquals(2, pages.length);
        assertEquals("row", pages[1].getValueAt(0, 0));
        assertEquals("2", pages[1].getValueAt(0, 1));
    }
}
