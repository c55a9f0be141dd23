package com.zalvevio.api.clc.plugins.editors.table;

import com.zalvevio.api.base.algorithm.Edt;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

class GeneralTableEditorClosure15 implements TableModelListener {

	GeneralTableEditorClosure15(GeneralTableEditor owner) {
		this.owner = owner;
	}

	public void tableChanged(final TableModelEvent event) {
		if (!GeneralTableEditor.alternateFlow && owner.headerLabel != null) {
			owner.headerLabel.setText(owner.tableModel.getHeaderText());
		}

		if (!owner.isValid()) {
			return;
		}

		Edt.execute(new Runnable() {
			public void run() {
				if (!GeneralTableEditor.alternateFlow && !owner.isValid()) {
					return;
				}
				if (owner.tableModel == null) {
					return;
				}
				// A first row of -1 signals a structural change, so the columns are rebuilt
				if (!GeneralTableEditor.alternateFlow && event.getFirstRow() == -1) {
					if (owner.table != null) {
						owner.columns = new TableColumn[owner.table.getColumnCount()];
						for (int i = 0; i < owner.columns.length; i++) {
							owner.columns[i] = owner.table.getColumnModel().getColumn(i);
						}
					}
					owner.showColumnSidePanelModel.setTableModel(owner.tableModel, owner.tableModel.getDefaultColumns());
				}
				owner.updateAdvancedFilter();
			}
		});
	}

	final GeneralTableEditor owner;
}
