/*
 * Declares what a list-selector view binds to: for the base list and the pick list each, a title
 * property, list model and selection model, plus actions to pick, unpick and move entries up or
 * down, and a row listener.
 */
package com.zalvevio.api.clc.gui.components.listselector;

import com.zalvevio.api.clc.gui.binding.Property;
import com.zalvevio.api.clc.gui.events.RowListener;

import javax.swing.Action;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

/**
 * A presentation model for {@link ListSelector}.
 *
 */
public interface ListSelectorPresentationModel {
	public Property<String> getBaseListTitle();
	public ListModel getBaseListModel();
	public ListSelectionModel getBaseListSelectionModel();
	
	public Property<String> getPickListTitle();
	public ListModel getPickListModel();
	public ListSelectionModel getPickListSelectionModel();
	
	public Action getPickAction();
	public Action getUnpickAction();
	
	public Action getMoveUpAction();
	public Action getMoveDownAction();

	public RowListener getRowListener();
}
