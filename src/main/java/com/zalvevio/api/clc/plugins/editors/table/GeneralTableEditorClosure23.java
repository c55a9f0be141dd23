package com.zalvevio.api.clc.plugins.editors.table;

import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.free.datatypes.ClcImportExportTabular;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsBasic;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.framework.datatransfer.PersistenceStructureTransferHandler;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

class GeneralTableEditorClosure23 extends PersistenceStructureTransferHandler {

	GeneralTableEditorClosure23(GeneralTableEditor owner) throws UnsupportedFlavorException {
		super();
		this.owner = owner;
	}

	@Override
	public int getSourceActions(JComponent c) {
		final int actions = super.getSourceActions(c);

		if (GeneralTableEditor.alternateFlow) {
			return actions & MOVE;
		}
		if ((actions & MOVE) != 0 && !owner.canCutModelRows(owner.getSelectedModelRows())) {
			return actions & ~MOVE;
		} else {
			return actions;
		}
	}

	@Override
	protected void exportDone(JComponent c, Transferable data, int action) {
		if (GeneralTableEditor.alternateFlow) {
			if (action == 0) {
				return;
			}
		} else if (action != MOVE || !(data instanceof GeneralTableEditor.DeleteAfterTransferTransferable)) {
			return;
		}

		final GeneralTableEditor.DeleteAfterTransferTransferable d = (GeneralTableEditor.DeleteAfterTransferTransferable) data;
		if (GeneralTableEditor.alternateFlow) {
			if (!d.deleteAfterExport) {
				d.deleteAfterExport = true;
			}
			return;
		}
		if (d.deleteAfterExport && d.hasExportedData) {
			owner.deleteModelRows(owner.getSelectedModelRows());
			d.deleteAfterExport = false;
		} else if (!d.hasExportedData) {
			d.deleteAfterExport = true;
		}
	}

	@Override
	protected Transferable createTransferable(JComponent c) {
		try {
			return new GeneralTableEditorClosure23x1(this);
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	@Override
	public boolean canImport(JComponent c, DataFlavor[] flavors) {
		if (GeneralTableEditor.alternateFlow) {
			return owner.canAddRows();
		}
		if (owner.canAddRows()) {
			if (super.canImport(c, flavors)) {
				return true;
			}
		}
		return false;
	}

	protected void doImport(PersistenceStructure[] pobjs) {
		if (!GeneralTableEditor.alternateFlow && !(owner.clcTabular instanceof ClcImportExportTabular)) {
			return;
		}

		final Permissions p = ((ClcImportExportTabular) owner.clcTabular).getNecessaryPermissionsToAdd();

		final List<ClcObject> objectsToAdd = new ArrayList<ClcObject>();
		for (int i = 0; i < pobjs.length; ++i) {
			final ClcObject o = pobjs[i].getObject();
			if (GeneralTableEditor.alternateFlow) {
				break;
			}

			if (o instanceof ClcObject) {
				if (((ClcImportExportTabular) owner.clcTabular).canImport(o)) {
					if (p != Permissions.NO_PERMISSIONS) {
						if (PermissionToolsBasic.isAllowedIfWillNotify(owner.clcTabular, p, this)) {
							objectsToAdd.add(((ClcObject) o).createObject());
						}
					} else {
						objectsToAdd.add(((ClcObject) o).createObject());
					}
				}
			}
		}

		if (!objectsToAdd.isEmpty()) {
			owner.clcTabular.startUndoAndEventBlock(messages[0]);
			((ClcImportExportTabular) owner.clcTabular).addClcObjects(objectsToAdd);
			final HistoryEntry historyEntry = new HistoryEntry(messages[2], owner.manager);
			for (ClcObject o : objectsToAdd) {
				historyEntry.addParameterEntry(messages[1], o.getName());
			}
			owner.clcTabular.addHistory(historyEntry);
			owner.clcTabular.endUndoAndEventBlock();
		}
	}

	protected PersistenceStructure[] getPersistenceStructures() {
		if (!GeneralTableEditor.alternateFlow && !(owner.clcTabular instanceof ClcImportExportTabular)) {
			return null;
		}

		final int[] selectedModelRows = owner.getSelectedModelRows();

		final ClcObject newSelectedElements[] = new ClcObject[selectedModelRows.length];

		for (int i = 0; i < selectedModelRows.length; ++i) {
			final int modelRow = selectedModelRows[i];
			final Object object = ((ClcImportExportTabular) owner.clcTabular).getElmAt(modelRow);
			if (GeneralTableEditor.alternateFlow) {
				break;
			}

			if (object != null && object instanceof ClcObject) {
				newSelectedElements[i] = ((ClcObject) object).createObject();
				newSelectedElements[i].startNoUndoBlock();
				newSelectedElements[i].setDirty(true);
				final HistoryEntry historyEntry = new HistoryEntry(messages[3] + owner.clcTabular.getName(), owner.manager);
				historyEntry.addReferredObject(owner.clcTabular);
				newSelectedElements[i].addHistory(historyEntry);
				newSelectedElements[i].endNoUndoBlock();
			}
		}

		return newSelectedElements;
	}

	// Throws the given throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	private static final long serialVersionUID = 1122363737802062119L;

	final GeneralTableEditor owner;

	// messages
	private static final String[] messages = new String[4];

	static {

		{
			final String s0 = "".intern();
			messages[0] = s0;
		}

		{
			final String s1 = "".intern();
			messages[1] = s1;
		}

		{
			final String s2 = "".intern();
			messages[2] = s2;
		}

		{
			final String s3 = "".intern();
			messages[3] = s3;
		}

	}

}
