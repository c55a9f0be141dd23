/*
 * Builds a Swing side panel for editing the dot style of several series: a name combo box, a
 * dot-type combo box and a clickable color swatch. User edits flow through listeners into the
 * single-series model that the multi-series model marks as current, and updateUI copies model
 * state back into the widgets. While that refresh runs, isUpdatingViewFromModel stops the dot-type
 * and color listeners from writing back to the model. When a subclass supplies a group model, the
 * refresh first checks whether all series under the selected key agree, and shows a gray swatch
 * with an icon, or no dot type, when they differ.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.base.icon.IconLoader;
import com.zalvevio.api.clc.gui.framework.ParameterPair;
import com.zalvevio.api.clc.gui.framework.ParameterPanel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.LineBorder;

public class DefaultMultiSeriesSidePanelView extends SidePanelView {
	
	private static final long serialVersionUID = 4605889472041164842L;
	protected ParameterPanel view;
	private JComboBox nameBox;
	/**
	 * Names version captured when nameBox was built; updateViewFromModel compares it with the
	 * model's current version to decide whether to rebuild the combo box items.
	 */
	private int namesVersion;
	private JComboBox dotTypeBox;
	protected JLabel dotColorLabel;
	/**
	 * Set only for the length of updateViewFromModel, so that programmatic widget changes are not
	 * treated as user edits.
	 */
	protected boolean isUpdatingViewFromModel = false;
	/**
	 * Shown on the gray swatch when the series being compared have different dot colors.
	 */
	private Icon icon = IconLoader.loadIcon(strings[1]);
	/**
	 * populateView must run before addListeners, because the listeners attach to widgets that
	 * populateView creates.
	 */
	public DefaultMultiSeriesSidePanelView(DefaultMultiSeriesSidePanelModel model) {
		super(model);
		populateView();
		addListeners();
	}
	/**
	 * Returning null turns off the grouped consistency checks in updateViewFromModel; subclasses
	 * return a real group model to turn them on.
	 */
	protected GroupedMultiSeriesSidePanelModel getGroupModel(){ return null;}
	protected DefaultMultiSeriesSidePanelModel getViewModel() {
		return (DefaultMultiSeriesSidePanelModel)getModel();
	}
	protected void populateView() {
		DefaultMultiSeriesSidePanelModel model = getViewModel();
		String[] names = model.getNames();
		String[] sampleNames = model.getSampleNames();
		// When the first sample name appears in names, entries before it keep their order and the
		// range from its index up to names.length-1 is sorted, because the end index of
		// Arrays.sort is exclusive.
		if(sampleNames != null && sampleNames.length > 0){
			String firstSampleName = sampleNames[0];
			int firstNameIndex = -1;
			for (int i = 0; i < names.length; i++) {
				boolean eq = names[i].equals(firstSampleName);
				if(eq) {
					firstNameIndex = i;
					break;
				}
			}
			if(firstNameIndex > -1){
				Arrays.sort(names, firstNameIndex, names.length-1);
			}
		}
		view = new ParameterPanel();
		// With one series or none there is nothing to choose between, so nameBox stays null, and
		// every later use checks for that.
		if(model.getModelCount() > 1){
			namesVersion = model.getNamesVersion();
			nameBox = new JComboBox(names);
			view.addPair(nameBox);
		}
		dotTypeBox = new JComboBox(DotType.VALUES.toArray());
		view.addPair(new ParameterPair(strings[2], dotTypeBox));
		dotColorLabel = new JLabel();
		dotColorLabel.setOpaque(true);
		dotColorLabel.setPreferredSize(new Dimension(40, 15));
		dotColorLabel.setBorder(new LineBorder(Color.BLACK, 1));
		view.addPair(new ParameterPair(strings[3],  dotColorLabel));
	}
	protected void addListeners() {
		final DefaultMultiSeriesSidePanelModel model = getViewModel();
		if (nameBox != null) {
			nameBox.addItemListener(new ItemListener() {
				
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						model.setCurrentName((String)e.getItem());
					}
				}
			});
		}
		dotTypeBox.addItemListener(new ItemListener() {
			
			public void itemStateChanged(ItemEvent e) {
				if(isUpdatingViewFromModel) return;
				if(e.getStateChange() == ItemEvent.SELECTED) {
					model.getCurrentModel().setDotType((DotType) e.getItem());
				}
			}
		});
		dotColorLabel.addMouseListener(new MouseAdapter() {
			private final String dialogTitle = decode("", 96, 109, 8, 39, 37);
			@Override
			public void mouseClicked(MouseEvent e) {
				if (isUpdatingViewFromModel) return;
				DefaultSingleSeriesSidePanelModel dspm = model.getCurrentModel();
				// showDialog returns null when the user cancels, so the color changes only when
				// the user confirms a choice.
				Color col = JColorChooser.showDialog(DefaultMultiSeriesSidePanelView.this, dialogTitle, dspm.getDotColor());
				if (col != null) {
					dspm.setDotColor(col);
				}
			}
		});
	}
	@Override
	public final JComponent getComponent() { return view; }
	
	public final void updateUI(SidePanelModel model) {
		// Does nothing until populateView has created the panel.
		if(this.view == null) {return;}
		updateViewFromModel();
	}
	
	protected void updateViewFromModel() {
		DefaultMultiSeriesSidePanelModel vm = getViewModel();
		isUpdatingViewFromModel = true;
		if(nameBox != null){
			// The combo box items are replaced only when the model reports a different names
			// version; the selection is set again on every refresh.
			if(namesVersion != vm.getNamesVersion()) {
				nameBox.setModel(new DefaultComboBoxModel(vm.getNames()));
			}
			nameBox.setSelectedItem(vm.getCurrentName());
		}
		DefaultSingleSeriesSidePanelModel dspm = vm.getCurrentModel();
		boolean dotTypeSet = true;
		boolean dotColorSet = true;
		boolean groupModelExists = getGroupModel() != null;
		// With a group model, each check may already have drawn its mixed state, and it returns
		// false to stop the single-series values below from overwriting that state.
		if (groupModelExists) {
			dotColorSet = setColorLabel(vm.getCurrentName());
			dotTypeSet = setDotType(vm.getCurrentName());
		}
		if(dspm != null) {
			if (dotColorSet) {
				dotColorLabel.setIcon((Icon)null);
				dotColorLabel.setBackground(dspm.getDotColor());
			}
			if(dotTypeSet){
				dotTypeBox.setSelectedItem(dspm.getDotType());
			}
		}
		updateViewFromModelInner();
		isUpdatingViewFromModel = false;
	}
	protected void updateViewFromModelInner() {}
	/**
	 * Returns true when the compared series share one color. For example, with series colors red,
	 * red and blue, red becomes the reference, the second series matches, and the third does not,
	 * so the swatch turns gray, shows the icon and the method returns false.
	 */
	private boolean setColorLabel(String key) {
		boolean colorSet = true;
		DefaultMultiSeriesSidePanelModel model = getViewModel();
		GroupedMultiSeriesSidePanelModel groupModel = getGroupModel();
		// When the key equals strings[0], every series is compared by index; any other key is
		// looked up as a group.
		if(key.equals(strings[0])){
			Color lastGroupColor = null;
			for (int i = 0; i < model.getNames().length; i++) {
				if(lastGroupColor == null){
					lastGroupColor = model.getModel(i).getDotColor();
					continue;
				}
				boolean equal = lastGroupColor.equals(model.getModel(i).getDotColor());
				if(!equal) {
					dotColorLabel.setBackground(Color.GRAY);
					this.dotColorLabel.setIcon(icon);
					colorSet = false;
					break;
				}
			}
		}
		else{
			// A null result means the key is not a group, so the method returns true and the
			// current series' own color is shown.
			Set<String> subNames = groupModel.sampleGrouping.inverseImageOf(key);
			if (subNames == null) {
				
				return true;
			}
			Color lastColor = null;
			Map<String, DefaultSingleSeriesSidePanelModel> subModels = model.getSubModels();
			for (Iterator<String> it = subNames.iterator(); it.hasNext();) {
				DefaultSingleSeriesSidePanelModel m = subModels.get(it.next());
				if(lastColor == null){
					lastColor = m.getDotColor();
					continue;
				}
				boolean equal = m.getDotColor().equals(lastColor);
				if(!equal) {
					dotColorLabel.setBackground(Color.GRAY);
					this.dotColorLabel.setIcon(IconLoader.loadIcon(strings[1]));
					colorSet = false;
					break;
				}
			}
		}
		return colorSet;
	}
	/**
	 * Works the same way as setColorLabel but compares dot types, and it clears the combo box
	 * selection when they differ.
	 */
	private boolean setDotType(String key) {
		boolean colorSet = true;
		DefaultMultiSeriesSidePanelModel model = getViewModel();
		GroupedMultiSeriesSidePanelModel groupModel = getGroupModel();
		if(key.equals(strings[0])){
			DotType lastGroupColor = null;
			for (int i = 0; i < model.getNames().length; i++) {
				if(lastGroupColor == null){
					lastGroupColor = model.getModel(i).getDotType();
					continue;
				}
				boolean equal = lastGroupColor.equals(model.getModel(i).getDotType());
				if(!equal) {
					dotTypeBox.setSelectedItem(null);
					colorSet = false;
					break;
				}
			}
		}
		else{
			Set<String> subNames = groupModel.sampleGrouping.inverseImageOf(key);
			if (subNames == null) {
				return true;
			}
			DotType lastColor = null;
			Map<String, DefaultSingleSeriesSidePanelModel> subModels = model.getSubModels();
			for (Iterator<String> it = subNames.iterator(); it.hasNext();) {
				DefaultSingleSeriesSidePanelModel m = subModels.get(it.next());
				if(lastColor == null){
					lastColor = m.getDotType();
					continue;
				}
				boolean equal = m.getDotType().equals(lastColor);
				if(!equal) {
					dotTypeBox.setSelectedItem(null);
					colorSet = false;
					break;
				}
			}
		}
		return colorSet;
	}
	// XORs each character with one of five masks, chosen by its position modulo 5
	private static String decode(String encoded, int mask0, int mask1, int mask2, int mask3, int mask4) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = mask0;
					break;
				case 1:
					mask = mask1;
					break;
				case 2:
					mask = mask2;
					break;
				case 3:
					mask = mask3;
					break;
				default:
					mask = mask4;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		// Interning makes equal decoded strings share one instance.
		return new String(chars).intern();
	}
	/**
	 * Filled once when the class loads: index 0 is the key that selects the compare-all case,
	 * index 1 is the icon path, and indexes 2 and 3 label the dot-type and color rows.
	 */
	private static final String[] strings;
	static{
		strings = new String[]{
			decode("", 93, 14, 24, 45, 120), //$NON-NLS-1$
			decode("", 93, 14, 24, 45, 120), //$NON-NLS-1$
			decode("", 93, 14, 24, 45, 120), //$NON-NLS-1$
			decode("", 93, 14, 24, 45, 120), //$NON-NLS-1$
		};
	}
}
