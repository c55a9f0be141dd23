/*
 * Adapts a GeneralClcTabular to the ClcTableModel interface by forwarding every call straight to
 * the wrapped tabular, so names, counts, values and header text always reflect its current state.
 */
package com.zalvevio.api.free.datatypes;

/**
 * Used as default method of obtaining a table model from a general tabular
 */
public class GeneralClcTabularBaseTableModel implements ClcTableModel {
	/**
	 * Held by reference, so changes to the tabular show up on the next call.
	 */
	private final GeneralClcTabular tabular;

	public GeneralClcTabularBaseTableModel(GeneralClcTabular tabular) {
		this.tabular = tabular;
	}

	@Override
	public String getColumnName(int columnIndex) {
		return tabular.getColumnName(columnIndex);
	}

	@Override
	public int getColumnCount() {
		return tabular.getColumnCount();
	}

	@Override
	public int getRowCount() {
		return tabular.getRowCount();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		return tabular.getValueAt(rowIndex, columnIndex);
	}

	@Override
	public String getHeaderText() {
		return tabular.getHeaderText();
	}
}
