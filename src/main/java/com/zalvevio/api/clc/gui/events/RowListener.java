package com.zalvevio.api.clc.gui.events;

import java.util.EventListener;

import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

/**
 * This Interface provide an easy way of providing an EventListener that responds to rows of a
 * list model being activated.
 */
public interface RowListener extends EventListener {

	/**
	 * This method is called whenever a row in the model is activated. The row index is indicated by the parameter 
	 * <code>row</code> and the respective row in the model <code>model</code>.
	 * 
	 * @param model The model.
	 * @param row The index of the activated row in the model.
	 */
	public void rowActivated(final ListModel model, final int row);

	/**
	 * This method is called whenever the selection has been activated. The parameters correspond to the model
	 * from which the selection was made and the selection as a SelectionModel.
	 * 
	 * @param model The model where the selection was made
	 * @param selectionModel The underlying model used to store the selection
	 */
	public void selectionActivated(final ListModel model, final ListSelectionModel selectionModel);
}
