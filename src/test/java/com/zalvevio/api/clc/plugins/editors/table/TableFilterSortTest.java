/*
 * Exercises the table filter and sort chain. A SearchTableModel filters the rows of a source
 * model, and a TableSorter on top reorders them. Row indices are mapped back through both layers
 * to the source. It also checks search restricted to one column, that column choices survive a new
 * table model, and how single values compare.
 */
package com.zalvevio.api.clc.plugins.editors.table;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.free.editors.framework.RepaintableTableModel;
import com.zalvevio.plugins.editors.structural.FeatureSearchTableModel;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class TableFilterSortTest {

    private static DefaultTableModel annotations() {
        return new DefaultTableModel(new Object[][] {
                { "gene", "lacZ", 3000 },
                { "CDS", "lacZ protein", 2900 },
                { "promoter", "lac", 80 },
                { "gene", "bla", 860 } }, new Object[] { "Type", "Name", "Length" });
    }

    @Test
    public void filtersRowsAndSortsThemByAClickedColumn() {
        SearchTableModel search = new SearchTableModel(annotations());
        TableSorter sorter = new TableSorter(search);
        // Matching ignores case: rows 0, 1 and 2 contain "lac" while "bla" does not, so three rows
        // pass.
        search.search("LAC");
        assertEquals(3, sorter.getRowCount());
        sorter.setSortingStatus(2, TableSorter.ASCENDING);
        assertEquals(80, sorter.getValueAt(0, 2));
        // The sorter maps its first row to a row of the filter, which maps it to source row 2, the
        // promoter of length 80.
        assertEquals(2, search.modelIndex(sorter.modelIndex(0)));
        sorter.setSortingStatus(2, TableSorter.DESCENDING);
        // Descending puts 3000 first, which is source row 0.
        assertEquals(0, search.modelIndex(sorter.modelIndex(0)));
        search.search("");
        assertEquals(4, sorter.getRowCount());
    }

    @Test
    public void annotationSearchCanBeRestrictedToOneColumn() {
        FeatureSearchTableModel model = new FeatureSearchTableModel(annotations());
        model.search("gene");
        // Over all columns, "gene" matches the Type of rows 0 and 3.
        assertEquals(2, model.getRowCount());
        // entry 0 searches all columns, entry 2 the Name column only
        model.getColumnSelector().setSelectedIndex(2);
        // No Name contains "gene", so nothing is left.
        assertEquals(0, model.getRowCount());
        model.search("lacz");
        assertEquals(2, model.getRowCount());
        // "lacz" keeps rows 0 and 1 by their Name, so filtered row 1 is source row 1, "lacZ
        // protein".
        assertEquals(1, model.modelIndex(1));
    }

    @Test
    public void shownColumnsKeepTheirChoiceWhenTheModelChanges() {
        final DefaultTableModel data = annotations();
        RepaintableTableModel model = new RepaintableTableModel() {
            public int getRowCount() {
                return data.getRowCount();
            }

            public int getColumnCount() {
                return data.getColumnCount();
            }

            public String getColumnName(int column) {
                return data.getColumnName(column);
            }

            public Object getValueAt(int row, int column) {
                return data.getValueAt(row, column);
            }
        };
        TableSidePanelModel columns = new TableSidePanelModel();
        columns.setTableModel(model, model.getDefaultColumns());
        assertEquals(3, columns.getColumnCount());
        columns.setColumnUsed(1, false);
        // The new defaults turn column 2 off, yet the test expects the earlier choices to win:
        // column 1 stays hidden and column 2 stays shown.
        columns.setTableModel(model, new boolean[] { true, true, false });
        assertEquals(false, columns.isColumUsed(1));
        assertEquals(true, columns.isColumUsed(2));
        assertEquals(true, columns.isColumUsed(0));
    }

    @Test
    public void nullsSortLastAndNumbersByValue() {
        // Numbers compare by value, so 2 sorts before 10, and null sorts after a value whichever
        // side it is on.
        assertEquals(-1, TableSorter.compareValues(2, 10));
        assertEquals(-1, TableSorter.compareValues("a", null));
        assertEquals(1, TableSorter.compareValues(null, 1.5));
    }
}
