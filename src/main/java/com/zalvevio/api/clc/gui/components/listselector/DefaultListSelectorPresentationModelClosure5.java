package com.zalvevio.api.clc.gui.components.listselector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * ListSelectionListener shared by the base list selection model and the pick list selection model. When one of the
 * lists gets a non-empty selection, the selection of the other list is cleared.
 */
class DefaultListSelectorPresentationModelClosure5 implements ListSelectionListener {

	/**
	 * Prevents recursion for received events in response to an event already received
	 */
	private boolean isClearingSelectionInOtherModel;

	/**
	 * The model owning this listener.
	 */
	private final DefaultListSelectorPresentationModel owner;


	DefaultListSelectorPresentationModelClosure5(DefaultListSelectorPresentationModel owner) {
		this.owner = owner;

		this.isClearingSelectionInOtherModel = false;
	}


	@Override
	public void valueChanged(ListSelectionEvent e) {
		owner.updateEnablement();
		if (!isClearingSelectionInOtherModel) {
			isClearingSelectionInOtherModel = true;
		} else {
			return;
		}

		if (e.getSource() == owner.baseListSelectionModel) {
			// the selection has changed in one of the lists
			if (!owner.baseListSelectionModel.isSelectionEmpty()) {
				owner.pickListSelectionModel.clearSelection();
			}
		}

		else if (e.getSource() == owner.pickListSelectionModel) {
			if (!owner.pickListSelectionModel.isSelectionEmpty()) {
				owner.baseListSelectionModel.clearSelection();
			}

		}

		isClearingSelectionInOtherModel = false;
	}
}
