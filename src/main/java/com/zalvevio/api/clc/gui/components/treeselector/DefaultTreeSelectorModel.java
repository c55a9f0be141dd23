/*
 * Builds a two-level Swing tree from the items of a wrapped list selector model. Each available
 * item is mapped to a group key, the groups are sorted in a TreeMap, and each group becomes a
 * child of an unlabelled root with one leaf per item. Selection state lives in the wrapped list
 * model: tree paths become one-element selects on its unselected list, and deselected index ranges
 * become leaf repaint notifications. The tree is rebuilt when the available list reports
 * contentsChanged or a new mapper is set, and the wrapped model's change events are re-fired to
 * this model's listeners.
 */
package com.zalvevio.api.clc.gui.components.treeselector;

import com.zalvevio.api.base.math.permutation.Permutation;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.clc.gui.components.listselector.ListSelectorModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.ListModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class DefaultTreeSelectorModel<I> implements TreeSelectorModel<I>  {
	
	/**
	 * One event instance, with this model as source, is reused for every notification.
	 */
	private final ChangeEvent changeEvent=new ChangeEvent(this);
	/**
	 * Copy-on-write lets a listener add or remove listeners while fireChangeEvent is iterating.
	 */
	private final List<ChangeListener> changeListeners=new CopyOnWriteArrayList<ChangeListener>();

	private DefaultTreeModel availableTreeModel;
	private final ListSelectorModel<I> listSelectorModel;
	
	/**
	 * Leaf count of the last built tree, reset by createRootNode, so it follows the tree rather
	 * than the live list.
	 */
	private int itemCount=0;
	/**
	 * Lets deselect find the leaf to repaint; replaced on every rebuild, and equal items keep only
	 * their last leaf.
	 */
	private Map<I,TreeNode> leafNodes;
	private Mapper<I,?> groupMapper;
	private Comparator<I> itemComparator;
	private Comparator<?> groupComparator;
	
	public DefaultTreeSelectorModel(ListSelectorModel<I> listSelectorModel) {
		this.listSelectorModel=listSelectorModel;
		
		//Create default mapper
		groupMapper=new Mapper<I, String>() {
			
			// Every item maps to this same key, so by default the tree has a single group node.
			private final static String defaultGroupName="";
			
			public String getMappingOf(I object) {
				return defaultGroupName;
			}
		};
		
		// Fits the default mapper's String keys; the TreeMap in getGroupedItems casts it to
		// Comparator<Object>, so it must accept whatever key type the mapper returns.
		groupComparator=String.CASE_INSENSITIVE_ORDER;
		// Null keeps each group's items in available-list order.
		itemComparator=null;
		
		// Must come after the mapper and comparators are set, since building the root groups items
		// with them.
		availableTreeModel=createAvailableTreeModel();
		
		//If available list changes a new root node should be generated
		listSelectorModel.getAvailableItems().addListDataListener(new ListDataListener() {
			
			// Only this callback rebuilds; interval additions and removals leave the tree and
			// itemCount as they are.
			public void contentsChanged(ListDataEvent e) {
				DefaultMutableTreeNode rootNode=createRootNode();
				availableTreeModel.setRoot(rootNode);
			}
			
			@Override
			public void intervalRemoved(ListDataEvent e) {
			}
			
			@Override
			public void intervalAdded(ListDataEvent e) {
			}
		});
		
		// Every change of the wrapped model is re-fired to this model's listeners.
		listSelectorModel.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent event){
				fireChangeEvent();
			}
		});
	}
	
	public TreeModel getAvailableTreeModel() {
		return availableTreeModel;
	}

	public ListModel getSelectedItems() {
		return listSelectorModel.getSelectedItems();
	}
	
	/**
	 * Matches with equals, whereas select and isSelectable compare by identity.
	 */
	public boolean isItemSelected(I item) {
		ListModel selectedItems=listSelectorModel.getSelectedItems();
		for (int i=0;i<selectedItems.getSize();i++) {
			if (selectedItems.getElementAt(i).equals(item)) {
				//Item already selected
				return true;
			}
		}
		return false;
	}
	
	private DefaultTreeModel createAvailableTreeModel() {
		DefaultMutableTreeNode rootNode=createRootNode();
		DefaultTreeModel treeModel=new DefaultTreeModel(rootNode);
		return treeModel;
	}
	
	@SuppressWarnings("unchecked")
	private Map<?, List<I>> getGroupedItems() {
		// Keys the comparator treats as equal share one group, e.g. "Fruit" and "fruit" under the
		// default case-insensitive order.
		Map<Object, List<I>> groupedItems=new TreeMap<Object, List<I>>((Comparator<Object>)groupComparator);
		ListModel availableItems=listSelectorModel.getAvailableItems();
		for (int i=0;i<availableItems.getSize();i++) {
			I item=(I)availableItems.getElementAt(i);
			Object group=groupMapper.getMappingOf(item);
			List<I> groupItems=groupedItems.get(group);
			if (groupItems==null) {
				groupItems=new ArrayList<I>();
				groupedItems.put(group, groupItems);
			}
			groupItems.add(item);
		}
		return groupedItems;
	}
	
	private DefaultMutableTreeNode createRootNode() {
		Map<?, List<I>> groupedItems=getGroupedItems();
		
		// Every rebuild resets the count and leaf map, refreshing getAvailableItemCount and
		// deselect's lookup.
		itemCount=0;
		leafNodes=new HashMap<I, TreeNode>();
		
		DefaultMutableTreeNode rootNode=new DefaultMutableTreeNode();
		
		for (Object group:groupedItems.keySet()) {
			DefaultMutableTreeNode groupNode=new DefaultMutableTreeNode(group);
			List<I> items=groupedItems.get(group);
			// Sorts in place, but the list is a fresh one from getGroupedItems, so the available
			// list keeps its order.
			if (itemComparator!=null) {
				Collections.sort(items,itemComparator);
			}
			for (I item:items) {
				TreeSelectorLeafTreeNode<I> leafNode=new TreeSelectorLeafTreeNode<I>(item,this);
				// DefaultMutableTreeNode throws IllegalStateException on adding children to a node
				// that disallows them.
				leafNode.setAllowsChildren(false);
				groupNode.add(leafNode);
				itemCount++;
				leafNodes.put(item, leafNode);
			}
			// Example: items a and b in group X and c in group Y give root, X(a, b), Y(c) and
			// itemCount 3.
			rootNode.add(groupNode);
		}
		return rootNode;
	}
	
	public void select(List<TreePath> paths) {
		for (TreePath path:paths) {
			DefaultMutableTreeNode selectedNode=(DefaultMutableTreeNode)path.getLastPathComponent();
			if (selectedNode.isLeaf()) {
				//Get model for unselected values
				ListModel unselectedList=listSelectorModel.getUnselectedItems();
				for (int i=0;i<unselectedList.getSize();i++) {
					// Identity match; the found index becomes the half-open range [i, i+1) on the
					// unselected list.
					if (selectedNode.getUserObject()==unselectedList.getElementAt(i)) {
						listSelectorModel.select(i, i+1);
						break;
					}
				}
				// Repaint lets the renderer grey the leaf now that its item is selected.
				availableTreeModel.nodeChanged(selectedNode);
			}
		}
	}
	
	/**
	 * Same search as select without changing state: true only for a leaf whose item object is in
	 * the unselected list.
	 */
	public boolean isSelectable(TreePath path) {
		DefaultMutableTreeNode selectedNode=(DefaultMutableTreeNode)path.getLastPathComponent();
		boolean selectable=false;
		if (selectedNode.isLeaf()) {
			//Get model for unselected values
			ListModel unselectedList=listSelectorModel.getUnselectedItems();
			for (int i=0;i<unselectedList.getSize();i++) {
				if (selectedNode.getUserObject()==unselectedList.getElementAt(i)) {
					selectable=true;
					break;
				}
			}
		}
		return selectable;
	}
	
	public void deselect(int minIndex, int maxIndex) {
		// Half-open range over the selected list; nodes are notified before deselecting, while
		// these indices still hold the same items.
		for (int i=minIndex;i<maxIndex;i++) {
			@SuppressWarnings("unchecked")
			I item=(I) listSelectorModel.getSelectedItems().getElementAt(i);
			availableTreeModel.nodeChanged(leafNodes.get(item));
		}
		listSelectorModel.deselect(minIndex, maxIndex);
	}
	
	public void setAvailableItems(Map<?, List<I>> items) {
		// Always throws; items come only from the wrapped model's available list.
		throw new UnsupportedOperationException(unsupportedMessage);
	}
	
	public void permuteSelected(Permutation permutation) {
		listSelectorModel.permuteSelected(permutation);
	}
	
	public int getAvailableItemCount() {
		return itemCount;
	}

	public void addChangeListener(ChangeListener listener){
		changeListeners.add(listener);
	}
	
	public void removeChangeListener(ChangeListener listener){
		changeListeners.remove(listener);
	}
	
	private void fireChangeEvent() {
		for (ChangeListener listener:changeListeners) {
			listener.stateChanged(changeEvent);
		}
	}
	
	public <G> void setMapper(Mapper<I,G> mapper,Comparator<G> groupComparator,Comparator<I> itemComparator) {
		this.groupMapper=mapper;
		this.groupComparator=groupComparator;
		this.itemComparator=itemComparator;
		// The fresh root is installed on the existing model, so views already holding it see the
		// regrouped tree through setRoot.
		TreeModel model=createAvailableTreeModel();
		availableTreeModel.setRoot((TreeNode)model.getRoot());
		// Fired after setRoot, so listeners see the new grouping.
		fireChangeEvent();
	}
	
	private final static String unsupportedMessage="";
}
