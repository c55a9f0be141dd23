/*
 * Shows one combo box listing every resize mode and keeps it in step with a
 * TableResizeSidePanelModel in both directions. User choices go to the model through an item
 * listener. updateUI copies the model's current mode back into the box, raising a flag so that
 * this change is not sent back to the model.
 */
package com.zalvevio.api.clc.plugins.editors.table;

import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.api.free.gui.StandardLayout;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * {@link SidePanelView} for resizing tables.
 * This view only provides a JComboBox to select the resize mode
 * of a {@link TableResizeSidePanelModel}.
 */
public class TableResizeSidePanelView extends SidePanelView {
	private static final long serialVersionUID = -5819237636123943863L;
	private final StandardLayout panel;
	private final JComboBox<TableResizeMode> resizeModeComboBox;
	/**
	 * Set only while updateUI copies the model's mode into the combo box, so the listener ignores
	 * that change.
	 */
	private boolean suppressEvents = false;

	public TableResizeSidePanelView(SidePanelModel model) {
		super(model);
		panel = new StandardLayout();
		// Find all modes to display combobox items
		TableResizeMode[] resizeModes = TableResizeMode.VALUES.toArray(new TableResizeMode[TableResizeMode.VALUES.size()]);
		resizeModeComboBox = new JComboBox<TableResizeMode>(resizeModes);
		// The model must be a TableResizeSidePanelModel, or this cast throws ClassCastException.
		resizeModeComboBox.setSelectedItem(((TableResizeSidePanelModel)getModel()).getResizeMode());
		resizeModeComboBox.addItemListener( new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Only SELECTED is handled because changing the selection also fires DESELECTED
				// for the previously chosen item.
				if (!suppressEvents && e.getStateChange() == ItemEvent.SELECTED)
					((TableResizeSidePanelModel)getModel()).setResizeMode((TableResizeMode) e.getItem());
			}
		});
		// Add components
		panel.addComp(resizeModeComboBox);
	}

	@Override
	public JComponent getComponent() {
		return panel;
	}

	/**
	 * The parameter is ignored, and the mode is read through getModel().
	 */
	public void updateUI(SidePanelModel model) {
		suppressEvents = true;
		resizeModeComboBox.setSelectedItem(((TableResizeSidePanelModel)getModel()).getResizeMode());
		suppressEvents = false;
	}

}
