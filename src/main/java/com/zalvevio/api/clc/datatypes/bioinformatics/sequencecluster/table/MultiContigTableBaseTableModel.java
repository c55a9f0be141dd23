/*
 * Presents the records of a contig table as typed columns, fetching each value from the table's
 * record when it is asked for. A de novo assembly table shows only the first four columns, and
 * other tables add four reference columns. Names, classes and descriptions come from parallel
 * arrays indexed by column.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecluster.table;

import com.zalvevio.api.free.datatypes.TypedClcTableModel;

/**
 * The rows of a contig table: one record per contig.
 */
public class MultiContigTableBaseTableModel implements TypedClcTableModel {

    private static final String[] NAMES = {"Name", "Consensus length", "Total read count", "Average coverage",
            "Reference name", "Reference length", "Reference common name", "Reference latin name"};
    private static final Class<?>[] CLASSES = {String.class, Long.class, Long.class, Double.class,
            String.class, Long.class, String.class, String.class};
    /**
     * The first four entries of NAMES and CLASSES cover de novo tables.
     */
    private static final int DE_NOVO_COLUMNS = 4;

    private final MultiContigTableIF table;

    public MultiContigTableBaseTableModel(MultiContigTableIF table) {
        this.table = table;
    }

    public int getRowCount() {
        return table.getRecordCount();
    }

    public int getColumnCount() {
        // Any other table type gets all eight columns.
        return table.getTableType() == TableType.NOVO_ASSEMBLY ? DE_NOVO_COLUMNS : NAMES.length;
    }

    public String getColumnName(int columnIndex) {
        return NAMES[columnIndex];
    }

    public Class<?> getColumnClass(int columnIndex) {
        return CLASSES[columnIndex];
    }

    public String getColumnDescription(int columnIndex) {
        return NAMES[columnIndex];
    }

    public boolean containsSecondaryData(int columnIndex) {
        return false;
    }

    public String getHeaderText() {
        return null;
    }

    /**
     * A record is fetched for each cell. Any column index above 6 returns the latin name.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        final MultiContigTableRecord r = table.getRecord(rowIndex);
        switch (columnIndex) {
            case 0:
                return r.getClusterName();
            case 1:
                return Long.valueOf(r.getMainSequenceLength());
            case 2:
                return Long.valueOf(r.getReadCount());
            case 3:
                return Double.valueOf(r.getAverageCoverage());
            case 4:
                return r.getReferenceName();
            case 5:
                return Long.valueOf(r.getLenReference());
            case 6:
                return r.getRefCommonName();
            default:
                return r.getRefLatinName();
        }
    }
}
