/*
 * Presents an AlgoLog as a two-column table, with column 0 giving each entry's date and column 1
 * its text, and one row per log entry.
 */
package com.zalvevio.api.free.datatypes.batch;

import com.zalvevio.api.free.datatypes.ClcTableModel;

public class AlgoLogBaseTableModel implements ClcTableModel {
	private final AlgoLog tabular;
	private String[] columnNames = new String[] { DATE_COLUMN_NAME, ENTRY_COLUMN_NAME };

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName(int i) {
		return columnNames[i];
	}

	@Override
	public String getHeaderText() {
		return HEADER_TEXT;
	}

	@Override
	public int getRowCount() {
		return tabular.size();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// A column index other than 0 or 1 yields null rather than an exception, while a row index
		// at or past size() still throws from the list.
		switch(columnIndex) {
		case 0:
			return tabular.getDate(rowIndex);
		case 1:
			return tabular.getLogEntry(rowIndex);
		}
		return null;
	}

	public AlgoLogBaseTableModel(AlgoLog tabular) {
		this.tabular = tabular;
	}

	private static final String DATE_COLUMN_NAME = "".intern();
	private static final String ENTRY_COLUMN_NAME = "".intern();
	private static final String HEADER_TEXT = "".intern();
}
