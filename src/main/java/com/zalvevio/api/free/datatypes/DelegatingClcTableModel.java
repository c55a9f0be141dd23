package com.zalvevio.api.free.datatypes;

/**
 * Convenient class for creating a ClcTableModel which wraps another ClcTableModel
 * by delegating method calls to that object.
 *
 */
public abstract class DelegatingClcTableModel implements ClcTableModel {
	protected final ClcTableModel inner;

	/**
	 * Construct this TableModel by wrapping the given inner TableModel.
	 */
	protected DelegatingClcTableModel(ClcTableModel inner) {
		this.inner = inner;
	}

	/**
	 * Delegate to inner.
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		return inner.getValueAt(rowIndex, columnIndex);
	}

	/**
	 * Delegate to inner.
	 */
	@Override
	public String getColumnName(int columnIndex) {
		return inner.getColumnName(columnIndex);
	}

	/**
	 * Delegate to inner.
	 */
	@Override
	public int getRowCount() {
		return inner.getRowCount();
	}

	/**
	 * Delegate to inner.
	 */
	@Override
	public int getColumnCount() {
		return inner.getColumnCount();
	}

	/**
	 * Delegate to inner.
	 */
	@Override
	public String getHeaderText() {
		return inner.getHeaderText();
	}
}
