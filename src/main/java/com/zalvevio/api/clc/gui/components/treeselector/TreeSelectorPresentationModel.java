/*
 * Gathers what a tree selector view binds to: a title property, tree model, selection model and
 * cell renderer for the available tree, and the same four kinds of object for the selected list.
 * Four actions cover picking, unpicking and moving entries up or down, and two listeners receive
 * list row and tree node events.
 */
package com.zalvevio.api.clc.gui.components.treeselector;

import com.zalvevio.api.clc.gui.binding.Property;
import com.zalvevio.api.clc.gui.events.RowListener;
import com.zalvevio.api.clc.gui.events.TreeNodeListener;

import javax.swing.Action;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeSelectionModel;

public interface TreeSelectorPresentationModel {
	public abstract Property<String> getAvailableTreeTitle();
	public abstract TreeModel getAvailableTreeModel();
	public abstract TreeSelectionModel getAvailableTreeSelectionModel();
	public abstract TreeCellRenderer getTreeCellRenderer();
	
	//Selector
	public abstract Property<String> getSelectedListTitle();
	public abstract ListModel getSelectedListModel();
	public abstract ListSelectionModel getSelectedListSelectionModel();
	public abstract ListCellRenderer getListCellRenderer();
	
	public abstract Action getPickAction();
	public abstract Action getUnpickAction();
	public abstract Action getMoveUpAction();
	public abstract Action getMoveDownAction();
	
	public abstract RowListener getRowListener();
	public abstract TreeNodeListener getNodeListener();
}
