/*
 * Shows one check box per table column, plus select-all and clear-all buttons, and mirrors a
 * TableSidePanelModel. Clicking a box or a button writes straight to the model. updateUI reads the
 * model back, rebuilding the boxes when the column count has changed and otherwise only refreshing
 * their text, selection and tooltip. Each box carries its column index, so one shared listener
 * serves every box.
 */
package com.zalvevio.api.clc.plugins.editors.table;

import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.api.free.gui.StandardLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;

/** Display a panel where the user can select which columns of the table are shown. */
public class TableSidePanelView extends SidePanelView {

	private static final long serialVersionUID = -1185110720119691601L;

	// Panel
	private final StandardLayout panel;

	// Panel with check boxes
	private final StandardLayout checkBoxPanel;
	/**
	 * Holds the constructor argument cast to TableSidePanelModel, so any other model type fails
	 * during construction.
	 */
	private final TableSidePanelModel model;
	/**
	 * Entry i is the box for column i, in the same order as the boxes in checkBoxPanel.
	 */
	private final List<NumberCheckBox> boxList = new ArrayList<NumberCheckBox>();
	private final ActionListener checkBoxActionListener;

	/** Check box that knows the number of its column */
	private static final class NumberCheckBox extends JCheckBox {
		private static final long serialVersionUID = 1136055748921762323L;
		public final int	number;
		public NumberCheckBox(int number) {
			this.number = number;
		}
	}
	
	/** Constructor. */
	public TableSidePanelView(SidePanelModel panelModel) {
		super(panelModel);

		// Set members
		this.model = (TableSidePanelModel)panelModel;

		// Create panel
		panel = new StandardLayout();

		// Construct listener for the check boxes
        checkBoxActionListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// This cast holds because createCheckBox attaches this listener only to
				// NumberCheckBox instances.
				NumberCheckBox box = (NumberCheckBox) e.getSource();
				model.setColumnUsed(box.number, box.isSelected());
			}
        };

		checkBoxPanel = new StandardLayout();
        // checkBoxActionListener must already be assigned at this point, because each new box
        // receives it.
        repopulateCheckBoxPanel();
		panel.addComp(checkBoxPanel);

		// Select/deselect buttons
		JButton clearAllButton = new JButton(strings[1]);
		clearAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				model.setColumnUsedAll(false);
			}
		});
		JButton selectAllButton = new JButton(strings[0]);
		selectAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				model.setColumnUsedAll(true);
			}
		});
		// Select-all is placed above clear-all, whatever order the buttons were created in.
		panel.addComp(selectAllButton);
		panel.addComp(clearAllButton);
	}

	@Override
	public JComponent getComponent() {
		return panel;
	}

	/**
	 * The parameter is ignored, and the model held since construction is read instead.
	 */
	public void updateUI(SidePanelModel unused_model) {
		int columnCount = model.getColumnCount();

        // For example, if the model grows from 3 to 5 columns, the sizes differ, so all boxes are
        // discarded and five new ones are built. With equal counts, the existing boxes and their
        // listeners are kept.
        if (columnCount != boxList.size()) {
        	repopulateCheckBoxPanel();
        } else {
        	for (int i = 0; i < columnCount; i++) {
        		updateCheckBox(boxList.get(i), i);
        	}
        }
	}

	private void repopulateCheckBoxPanel() {
		// The panel and the list are cleared together so they stay the same length and order.
		checkBoxPanel.removeAll();
        boxList.clear();

        for (int i=0, n=model.getColumnCount(); i<n; i++) {
        	JCheckBox jcb = createCheckBox(i, checkBoxActionListener);
        	boxList.add((NumberCheckBox) jcb);
        	checkBoxPanel.addComp(jcb);
        }
	}

	private NumberCheckBox createCheckBox(int i, ActionListener actionListener) {
		NumberCheckBox jcb = new NumberCheckBox(i);
		jcb.addActionListener(actionListener);
		updateCheckBox(jcb, i);
		return jcb;
	}

	/**
	 * setSelected fires no ActionEvent, so refreshing a box does not call back into the model.
	 */
	private void updateCheckBox(NumberCheckBox jcb, int i) {
		jcb.setText(model.getColumnName(i));
        jcb.setSelected(model.isColumUsed(i));
        String tooltip = model.getToolTip(i);
        // A null tooltip leaves any earlier tooltip in place on a reused box.
        if(null!=tooltip) {
        	jcb.setToolTipText(tooltip);
        }
	}

	private static final String strings[] = new String[]{"", ""};
}
