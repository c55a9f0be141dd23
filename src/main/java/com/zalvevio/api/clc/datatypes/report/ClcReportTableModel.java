package com.zalvevio.api.clc.datatypes.report;

/**
 * The report table model under the name the printing and persistence code use; it is the table
 * model of {@link com.zalvevio.api.clc.datatypes.ClcReportTableModel}.
 */
public class ClcReportTableModel extends com.zalvevio.api.clc.datatypes.ClcReportTableModel {

    private static final long serialVersionUID = 1L;

    /**
     * Adds nothing to its superclass, so it passes wherever the visitor expects the superclass.
     */
    public ClcReportTableModel() {
    }

    public ClcReportTableModel(String[] columnNames, String[][] table) {
        super(columnNames, table);
    }
}
