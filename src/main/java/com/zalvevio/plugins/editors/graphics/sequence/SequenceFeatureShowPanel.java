/*
 * Shows one row per feature type of a FeatureShowModel, sorted case-insensitively: a color swatch,
 * a show check box, a popup icon label and a filler. When the model's type set changes, updateUI
 * rebuilds the rows from scratch and then copies show flags and colors into them. The package's
 * listener classes reach into checkBoxes, popup and selectionLocked. With a SequenceTypeEditor,
 * changes to its feature layout refresh the panel and enable or disable the controls.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.gui.framework.ParameterPanel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureShowModel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceCenterSelectionEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelListener;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;
import com.zalvevio.api.free.gui.components.ColorPickerLabel;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicComboPopup;

public class SequenceFeatureShowPanel extends SidePanelView {

	private static final long serialVersionUID = 1647793924065760252L;
	
	private WorkbenchManager workbench;
	SequenceTypeEditor sequenceTypeEditor;
	
	private ParameterPanel parameterPanel;
	/**
	 * Maps each feature type to its check box; every rebuild replaces it with a new map.
	 */
	HashMap<String,JCheckBox> checkBoxes;
	private HashMap<String,ColorPickerLabel> colorLabels;
	private JButton selectAllButton;
	private JButton deselectAllButton;
	/**
	 * RegionBoxActionListener hides this after a region entry is chosen.
	 */
	BasicComboPopup popup;
	/**
	 * While true, RegionBoxActionListener ignores region combo box actions.
	 */
	boolean selectionLocked = false;
	
	/**
	 * Index 0 labels the select-all button, 1 names the popup icon, 2 is that icon's tooltip, 3
	 * labels the deselect-all button and 4 is the color picker title.
	 */
	private static final String[] strings = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};
	
	// Reverses the XOR encoding of the stored strings
	private static String decode(String s)
	{
		// Each character is XORed with one of five keys picked by its index modulo 5, and the
		// result is interned.
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 11;
					break;
				case 1:
					key = 94;
					break;
				case 2:
					key = 52;
					break;
				case 3:
					key = 38;
					break;
				default:
					key = 75;
					break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}
	
	public SequenceFeatureShowPanel(WorkbenchManager workbench,SequenceTypeEditor sequenceTypeEditor,FeatureShowModel model)
	{
		super(model);
		
		this.workbench = workbench;
		this.sequenceTypeEditor = sequenceTypeEditor;
		
		// Without an editor, no layout listener is registered and updateUI stops before the enable
		// step.
		if (sequenceTypeEditor!=null)
		{
			sequenceTypeEditor.getFeatureLayoutModel().addSidePanelListener(new SidePanelListener(){

				public void modelChanged(SidePanelModel source,SidePanelEvent event)
				{
					// Refreshes from this panel's own model on every layout model change, which
					// also re-reads the layout's showFeatures flag.
					updateUI(getModel());
				}
				
			},true);
		}
		
		ensurePanelBuilt();
	}
	
	@Override
	public void cleanup() {
		super.cleanup();
		
		sequenceTypeEditor = null;
	}

	private void ensurePanelBuilt() {
		if (parameterPanel!=null)
		{
			return;
		}
		parameterPanel = new ParameterPanel();
		rebuildPanel();
	}

	private void rebuildPanel() {
		workbench.getMainFrame();
		
		parameterPanel.removeAll();
		
		checkBoxes = new HashMap<String,JCheckBox>();
		colorLabels = new HashMap<String, ColorPickerLabel>();
		
		// The type set is copied into a list so it can be sorted; for example, CDS, gene and Exon
		// come out as CDS, Exon, gene.
		List types = new ArrayList(((FeatureShowModel)getModel()).getTypes());
		Collections.sort(types,String.CASE_INSENSITIVE_ORDER);
		
		CheckBoxItemListener listener = new CheckBoxItemListener(this);
		// These constraints are reused for every row and column, so each column resets gridx and
		// fill; column 0 must zero weightx because the previous row's filler left it at 1.
		GridBagConstraints constraints = new GridBagConstraints(0,0,1,1,0,1,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0);
		for (Object o:types)
		{
			final String type = (String)o;
			// The box text must equal the type, because CheckBoxItemListener uses it as the model
			// key.
			JCheckBox checkBox = new JCheckBox(type);
			checkBoxes.put(type,checkBox);
			checkBox.addItemListener(listener);
			
			JPanel panel = new JPanel();
			ColorPickerLabel colorLabel = new FeatureColorLabel(this,((FeatureShowModel)getModel()).getColor(type),strings[4],workbench,type);
			colorLabel.setText("");
			colorLabel.setPreferredSize(new Dimension(25,15));
			panel.setLayout(new GridBagLayout());
			constraints.gridx=0;
			constraints.weightx=0;
			constraints.fill=GridBagConstraints.NONE;
			panel.add(colorLabel,constraints);
			
			constraints.gridx=1;
			constraints.fill=GridBagConstraints.NONE;
			panel.add(checkBox,constraints);
			
			constraints.gridx=2;
			constraints.fill=GridBagConstraints.NONE;
			JLabel popupLabel = new JLabel(new DefaultClcIcon(strings[1]));
			popupLabel.addMouseListener(new IconHoverListener(this,popupLabel));
			popupLabel.setToolTipText(strings[2]);
			popupLabel.addMouseListener(new RegionMenuListener(this,type));
			
			panel.add(popupLabel,constraints);
		
			constraints.gridx=3;
			constraints.fill=GridBagConstraints.HORIZONTAL;
			constraints.weightx=1;
			panel.add(new JLabel(),constraints);
			
			colorLabels.put(type,colorLabel);	
				parameterPanel.addPair(panel);
				
				
		}
		
		selectAllButton = new JButton(strings[0]);
		selectAllButton.addActionListener(new SelectAllListener(this));
		deselectAllButton = new JButton(strings[3]);
		deselectAllButton.addActionListener(new DeselectAllListener(this));
		parameterPanel.addPair(selectAllButton);
		parameterPanel.addPair(deselectAllButton);
		
	}

	public JComponent getComponent() {
		ensurePanelBuilt();
		return parameterPanel;
	}
	
	public void updateUI(SidePanelModel source)
	{
		if (parameterPanel==null)
		{
			// Nothing has been built yet
			return;
		}
		
		// Update the list if necessary:
		Set<String> newTypes = ((FeatureShowModel)getModel()).getTypes();
		// Rebuilds when the key sets differ in either direction, for example old {gene, CDS}
		// against new {gene}; equal sets keep the existing controls.
		if (!(checkBoxes.keySet().containsAll(newTypes)&&newTypes.containsAll(checkBoxes.keySet())))
		{
			rebuildPanel();
		}
		// Selection flags come from source, while colors come from this panel's model; a box whose
		// state changes fires CheckBoxItemListener, which writes the flag into this panel's model.
		newTypes = ((FeatureShowModel)source).getTypes();

		for (Object o:newTypes)
		{
			String type = (String)o;
			checkBoxes.get(type).setSelected(((FeatureShowModel)source).shouldShow(type));
			colorLabels.get(type).setColor(((FeatureShowModel)getModel()).getColor(type));
		}
		
		
		if (sequenceTypeEditor==null)
		{
			return;
		}
		// The check boxes, color labels and both buttons follow the layout's showFeatures flag.
		boolean enabled = sequenceTypeEditor.getFeatureLayoutModel().showFeatures();
		for (JCheckBox box:checkBoxes.values())
		{
			box.setEnabled(enabled);
		}
		for (ColorPickerLabel label:colorLabels.values())
		{
			label.setEnabled(enabled);
		}
		selectAllButton.setEnabled(enabled);
		deselectAllButton.setEnabled(enabled);
		
	}
	
	// Selects a region on the sequence, resolving the sequence through the indexer when needed
	
	static class SelectRegionListener implements ActionListener
	{
		BasicSequence sequence;
		Region region;
		private MultiIndexer indexer;

		public SelectRegionListener(BasicSequence seq,MultiIndexer indexer,Region r) {
			this.sequence = seq;
			this.region = r;
			this.indexer = indexer;
		}

		public void actionPerformed(ActionEvent e) {
			// get the real sequence in order to set the selection
			Sequence seq = null;
			// A Sequence is used directly; any other BasicSequence is resolved through the
			// indexer's locator to the sequence that holds the selection.
			if(this.sequence instanceof Sequence) {
				seq = (Sequence)this.sequence;
			}
			else {
				seq = indexer.getSequence(indexer.getSequenceLocator(this.sequence));
			}
			seq.getSelection().setRegion(this.region);			
			seq.fireEvent(new SequenceCenterSelectionEvent(seq));
		}
	}

}
