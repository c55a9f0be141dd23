package com.zalvevio.api.clc.plugins.editors.table;

import com.zalvevio.api.base.tools.ColorTools;
import com.zalvevio.api.free.actions.framework.toolbar.ClipBoardSupport;
import com.zalvevio.api.free.editors.framework.RepaintableTableModel;
import com.zalvevio.api.free.gui.components.ClcTable;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * The editor table is a slightly enhanced JTable.
 */
class GeneralTableEditorClosure24 extends ClcTable {

	private static final long serialVersionUID = -4142199512413446961L;
	private ClcDoubleRendererMaxDecimal clcDoubleRendererMaxDecimal = null;
	final GeneralTableEditor editor;

	private ClcDoubleRendererMaxDecimal getDoubleRenderer() {
		if (this.clcDoubleRendererMaxDecimal == null
				|| this.editor.locale == null) {
			this.clcDoubleRendererMaxDecimal = new ClcDoubleRendererMaxDecimal(
					editor.getCurrentLocale());
		}
		return clcDoubleRendererMaxDecimal;
	}

	GeneralTableEditorClosure24(final GeneralTableEditor editor,
			WorkbenchManager workbenchManager, TableModel tableModel) {
		super(workbenchManager, tableModel);
		this.editor = editor;
	}

	@Override
	public String getToolTipText(MouseEvent event) {
		Point point = event.getPoint();
		int viewRow = rowAtPoint(point);
		int viewCol = columnAtPoint(point);
		if (viewCol < 0 || viewCol >= getColumnCount())
			return null;
		if (viewRow < 0 || viewRow >= getRowCount())
			return null;

		int row = editor.getModelRow(viewRow);
		int col = editor.getModelCol(viewCol);

		String d = editor.getTableModel().getDescription(row, col);
		if (d == null) {
			Object value = this.getValueAt(viewRow, viewCol);
			d = value == null ? "" : value.toString();
		}
		return d;
	}

	@Override
	public TableCellRenderer getDefaultRenderer(Class<?> columnClass) {
		if (Double.class.equals(columnClass)) {
			return getDoubleRenderer();
		}
		return super.getDefaultRenderer(columnClass);
	}

	@Override
	public boolean canDoClipOperation(String operation) {
		int[] rows = editor.getSelectedModelRows();
		boolean canCutModelRows = editor.canCutModelRows(rows);
		boolean canDeleteModelRows = editor.canDeleteModelRows(rows);
		boolean canDoOperation = ClipBoardSupport.getCanDoOperation(true,
				canCutModelRows, editor.canAddRows(), canDeleteModelRows,
				operation);
		if (!canDoOperation)
			return false;
		return super.canDoClipOperation(operation);
	}

	public void deleteSelection() {
		editor.deleteSelection();
	}

	@Override
	public Component prepareRenderer(TableCellRenderer renderer, int viewRow,
			int viewCol) {
		Component component = super.prepareRenderer(renderer, viewRow, viewCol);
		int row = editor.getModelRow(viewRow);
		int col = editor.getModelCol(viewCol);
		if (row < 0 || col < 0)
			return component;

		Color color = editor.getTableModel().getBackgroundColor(row, col);
		if (color != null) {
			boolean isSelected = isCellSelected(viewRow, viewCol);
			Color c = component.getBackground();
			if (color == RepaintableTableModel.DARKER_1) {
				color = isSelected ? c : ColorTools.getDarker(c);
			} else if (color == RepaintableTableModel.DARKER_2) {
				color = isSelected ? c : ColorTools.getDoubleDarker(c);
			} else if (isSelected) {
				color = ColorTools.getDarker(color);
			}
			component.setBackground(color);
		}
		return component;
	}

}
