/*
 * Tree leaf that holds one item and asks its owning selector model whether that item is selected,
 * reporting itself enabled only while it is not.
 */
package com.zalvevio.api.clc.gui.components.treeselector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class TreeSelectorLeafTreeNode<I> extends DefaultMutableTreeNode implements TreeNode {

	private static final long serialVersionUID = 1L;
	
	private TreeSelectorModel<I> treeSelectorModel;
	private I item;

	public TreeSelectorLeafTreeNode(I item,TreeSelectorModel<I> treeSelectorModel) {
		super(item);
		this.item=item;
		this.treeSelectorModel=treeSelectorModel;
	}
	
	public boolean isEnabled() {
		return !treeSelectorModel.isItemSelected(item);
	}
}
