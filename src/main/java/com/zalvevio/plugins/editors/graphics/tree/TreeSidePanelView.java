/*
 * A side panel view that builds, on first request, a parameter panel with combo boxes for the
 * model's primary and secondary items and, when the model has a gradient, a gradient chooser. The
 * combos' listeners write each selection back to the TreeSidePanelModel. updateUI copies the
 * model's current selections into the combos. getComponent and updateUI both call buildPanel,
 * which returns at once after the first build while TreeEditorConstants.flag is zero.
 */
package com.zalvevio.plugins.editors.graphics.tree;

import com.zalvevio.api.clc.editors.graphics.components.GradientChooser;
import com.zalvevio.api.clc.gui.framework.ParameterPair;
import com.zalvevio.api.clc.gui.framework.ParameterPanel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;

import javax.swing.JComboBox;
import javax.swing.JComponent;

public class TreeSidePanelView extends SidePanelView {
	
	private static final long serialVersionUID = 5793894665738705066L;
	
	/**
	 * Stays null until the first buildPanel call; a non-null value marks the panel as built.
	 */
	private ParameterPanel panel = null;
	/**
	 * Package-private so that PrimaryComboListener and SecondaryComboListener can read the
	 * selected items.
	 */
	JComboBox primaryCombo;
	JComboBox secondaryCombo;

	public TreeSidePanelView(TreeSidePanelModel model) {
		super(model);
	}

	public JComponent getComponent() {
		buildPanel();
		return panel;
	}

	private void buildPanel() {
		int drawCount = TreeEditorConstants.flag;
		if (drawCount == 0) {
			// Returning when the panel exists keeps repeated getComponent or updateUI calls from
			// adding duplicate pairs.
			if (panel != null) {
				return;
			} 
			panel = new ParameterPanel();
			primaryCombo = new JComboBox(((TreeSidePanelModel) getModel()).getPrimaryItems());
			primaryCombo.addActionListener(new PrimaryComboListener(this));
			secondaryCombo = new JComboBox(((TreeSidePanelModel) getModel()).getSecondaryItems());
			secondaryCombo.addActionListener(new SecondaryComboListener(this));
			// labels[0] labels the primary combo and labels[1] the secondary one.
			panel.addPair(new ParameterPair(labels[0], primaryCombo));
		}
		panel.addPair(new ParameterPair(labels[1], secondaryCombo));
		if (drawCount == 0) {
			// The gradient chooser is added only when the model supplies a gradient.
			if (((TreeSidePanelModel) getModel()).getGradient() == null) {
				return;
			} 
		} 
		panel.addPair(new GradientChooser(((TreeSidePanelModel) getModel()).getGradient()));
	}
	
    public void updateUI(SidePanelModel model) {
    	// Builds first, so the combos exist before selections are set; the model parameter is not
    	// used, and getModel is read instead.
    	buildPanel();
        primaryCombo.setSelectedItem(((TreeSidePanelModel) getModel()).getPrimarySelection());
        secondaryCombo.setSelectedItem(((TreeSidePanelModel) getModel()).getSecondarySelection());
    }
    
    private static final String[] labels;
    // XOR-decodes the encoded label strings
    static {
        String[] strings = new String[2];
        char[] charArray = "".toCharArray();
        int index = 0;
        while (index < charArray.length) {
            int key;
            // The XOR key repeats every five characters, chosen by the index modulo 5.
            switch (index % 5) {
                case 0:
                    key = 33;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 96;
                    break;
                case 3:
                    key = 54;
                    break;
                default:
                    key = 29;
                    break;
            }
            charArray[index] = (char) (charArray[index] ^ key);
            index++;
        }
        strings[0] = new String(charArray).intern();
        char[] charArray2 = "".toCharArray();
        int index2 = 0;
        while (index2 < charArray2.length) {
            int key;
            switch (index2 % 5) {
                case 0:
                    key = 33;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 96;
                    break;
                case 3:
                    key = 54;
                    break;
                default:
                    key = 29;
                    break;
            }
            charArray2[index2] = (char) (charArray2[index2] ^ key);
            index2++;
        }
        strings[1] = new String(charArray2).intern();
        labels = strings;
    }
}
