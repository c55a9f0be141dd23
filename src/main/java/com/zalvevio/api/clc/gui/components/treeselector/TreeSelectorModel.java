/*
 * Contract between a tree selector view and its data: available items appear in a tree model
 * grouped by a mapper, while a separate list model holds the chosen ones. Tree paths move items
 * into that list, index ranges take them out, and a permutation reorders it. Registered listeners
 * are told when the state changes.
 */
package com.zalvevio.api.clc.gui.components.treeselector;

import com.zalvevio.api.base.math.permutation.Permutation;
import com.zalvevio.api.base.util.Mapper;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.swing.ListModel;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public interface TreeSelectorModel<I> {
	
	public abstract void setAvailableItems(Map<?, List<I>> items);
	
	public abstract <G> void setMapper(Mapper<I, G> mapper,Comparator<G> groupComparator,Comparator<I> itemComparator);
	
	public abstract TreeModel getAvailableTreeModel();
	
	public abstract int getAvailableItemCount();
	
	public abstract ListModel getSelectedItems();
	
	public abstract boolean isItemSelected(I node);
	
	public abstract boolean isSelectable(TreePath path);
	
	public abstract void select(List<TreePath> paths);
	
	public abstract void deselect(int minIndex, int maxIndex);
	
	public abstract void permuteSelected(Permutation permutation);

	public void addChangeListener(ChangeListener listener);
	
	public void removeChangeListener(ChangeListener listener);
}
