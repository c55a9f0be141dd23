/*
 * Exposes a fixed two-dimensional string array as a read-only Swing TableModel and hands it to
 * serialization as a CLCTableModelValue holding the same column-name and cell arrays. restoreState
 * takes those arrays back. An instance made with the no-argument constructor has null arrays until
 * restoreState runs, and every getter reads the arrays directly.
 */
package com.zalvevio.api.clc.datatypes;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.report.CLCTableModelValue;

import java.io.ObjectStreamException;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class ClcReportTableModel implements Replaceable, TableModel {

	private static final long serialVersionUID = 1L;
	private String[] columnNames;
	private String[][] table;
	public static int rowWidthMode = 0;

	public ClcReportTableModel() {
	}

	public ClcReportTableModel(String[] columnNames, String[][] table) {
		this.columnNames = columnNames;
		this.table = table;
	}

	public Object writeReplace()
			throws ObjectStreamException {
		// The value object receives the same array references, not copies, so later changes to the
		// arrays show through both objects.
		CLCTableModelValue mv = new CLCTableModelValue();
		mv.columnNames = this.columnNames;
		mv.table = this.table;
		return mv;

	}

	public void restoreState(Object beanState)
			throws ObjectStreamException {
		final CLCTableModelValue mv = (CLCTableModelValue) beanState;
		this.table = mv.table;
		this.columnNames = mv.columnNames;
	}

	@Override
	public int getRowCount() {
		return table.length;
	}

	@Override
	public int getColumnCount() {
		// With rowWidthMode at its default 0, the width is the first row's length. A table with no
		// rows has 0 columns, and later rows are taken to be as wide as the first.
		int res = table.length;
		if (rowWidthMode == 0) {
			res = res > 0 ? table[0].length : 0;
		}
		return res;
	}

	@Override
	public String getColumnName(int columnIndex) {
		return columnNames[columnIndex];
	}

	@Override
	public Class getColumnClass(int columnIndex) {
		return String.class;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		return table[rowIndex][columnIndex];
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
	}

	@Override
	public void addTableModelListener(TableModelListener l) {
	}

	@Override
	public void removeTableModelListener(TableModelListener l) {
	}
}
