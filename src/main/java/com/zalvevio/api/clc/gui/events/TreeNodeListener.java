package com.zalvevio.api.clc.gui.events;

import java.util.EventListener;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * This Interface provide an easy way of providing an EventListener that responds to 
 * tree nodes being activated.
 */
public interface TreeNodeListener extends EventListener {

	/**
	 * This method is called whenever a tree node in the model is activated. 
	 * The path to the activated tree node is provided
	 * @param path TreePath to the activated TreeNode in the model
	 */
	public void nodeActivated(final TreePath path);

	/**
	 * This method is called whenever the selection has been activated.
	 * The parameters correspond to the model from which the selection was made and the 
	 * selection as a SelectionModel.
	 * @param model The model where the selection was made
	 * @param sm The underlying model used to store the selection
	 */
	public void selectionActivated(final TreeModel model, final TreeSelectionModel sm);
}
