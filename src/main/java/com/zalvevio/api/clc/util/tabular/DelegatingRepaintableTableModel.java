/*
 * Adapts a ClcTableModel, taken directly or from a Tabular, to RepaintableTableModel by forwarding
 * column count, column names, row count, cell values and header text. Column classes, tooltips and
 * default visible columns come from the delegate only when it is a TypedClcTableModel and
 * TabularTools.inverted is false; otherwise the superclass behaviour applies.
 */
package com.zalvevio.api.clc.util.tabular;

import com.zalvevio.api.free.datatypes.ClcTableModel;
import com.zalvevio.api.free.datatypes.Tabular;
import com.zalvevio.api.free.datatypes.TypedClcTableModel;
import com.zalvevio.api.free.editors.framework.RepaintableTableModel;

public class DelegatingRepaintableTableModel extends RepaintableTableModel {

	/**
	 * Id for serialization
	 */
	private static final long serialVersionUID = -4865743096109694795L;
	private final ClcTableModel model;

	/**
	 * Create delegating model
	 * 
	 * @param ex
	 *            the extended
	 */
	public DelegatingRepaintableTableModel(Tabular ex) {
		// The delegate is fetched once here and kept in a final field, so a later different model
		// from the same Tabular is not picked up.
		model = ex.getTableModel();
	}

	/**
	 * Create delegating model
	 * 
	 * @param model
	 *            the delegate model
	 */
	public DelegatingRepaintableTableModel(ClcTableModel model) {
		this.model = model;
	}

	@Override
	public int getColumnCount() {
		return model.getColumnCount();
	}

	@Override
	public String getColumnName(int i) {
		return model.getColumnName(i);
	}

	@Override
	public int getRowCount() {
		return model.getRowCount();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		return model.getValueAt(rowIndex, columnIndex);
	}

	@Override
	public Class<?> getColumnClass(int c) {
		boolean inverted = TabularTools.inverted;
		if (!inverted) {
			if (model instanceof TypedClcTableModel)
				return ((TypedClcTableModel) model).getColumnClass(c);
		}
		return super.getColumnClass(c);
	}

	@Override
	public String getToolTip(int c) {
		if (!TabularTools.inverted) {
			if (model instanceof TypedClcTableModel)
				return ((TypedClcTableModel) model).getColumnDescription(c);
		}
		// Default
		return super.getToolTip(c);
	}

	/**
	 * For a typed delegate with inverted false, column i is shown by default only if it holds no
	 * secondary data; the array from super is changed in place, and its length decides how many
	 * columns are checked.
	 */
	@Override
	public boolean[] getDefaultColumns() {
		boolean inverted = TabularTools.inverted;
		boolean[] defaults = super.getDefaultColumns();

		boolean secondary = false;
		if (model instanceof TypedClcTableModel)
			secondary = true;
		if (inverted || secondary) {
			for (int i = 0; i < defaults.length; i++) {
				if (!inverted)
					defaults[i] = !((TypedClcTableModel) model)
							.containsSecondaryData(i);
				if (inverted)
					break;
			}
		}
		return defaults;
	}

	@Override
	public String getHeaderText() {
		return model.getHeaderText();
	}
}
