/*
 * Builds a panel with a gradient slider on top and a row of start and end text labels below it,
 * and lets the user pick a gradient from a combo-box popup that opens under the gradient strip
 * when the strip is clicked. Combo selections go to the model through setSelected. Model events
 * flow back the other way: limit changes move the slider, and string changes refresh the labels.
 * The static ColorGradientModel.gradientMode is read on every event, and only mode 0 does drag
 * suppression, popup toggling and full cell rendering.
 */
package com.zalvevio.api.clc.editors.graphics.components;

import com.zalvevio.api.clc.graphics.components.ColorGradient;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.basic.BasicComboPopup;

public class GradientChooser extends JPanel {

	private static final long serialVersionUID = -3288820984434839160L;
	
	private final ColorGradientModel model;
	
	private JComponent stringsPanel;
	private JLabel startLabel;
	private JLabel endLabel;
    
    GradientSlider slider;
    JComboBox box;
    
    public GradientChooser(ColorGradientModel model) {
		super(new GridBagLayout());
		this.model = model;
		
		// isChanging is true between changeStarting and changeEnding, so in mode 0 limit events
		// raised mid-drag are ignored and do not fight the thumbs. In other modes only the end is
		// pushed back, drag or not.
		model.addListener(new GradientModelAdapter() {
			
			private boolean isChanging = false;
				
			@Override
			public void stringsChanged( ) {
				updateStringsPanel(false);
			}

			@Override
			public void changeStarting() {
				isChanging = true;
			}
			
			@Override
			public void limitChanged() {
				if(ColorGradientModel.gradientMode==0) {
					if(isChanging) return;
					slider.setStart(model.getStart());
				}
				slider.setEnd(model.getEnd());
			}
			
			@Override
			public void changeEnding() {
				isChanging = false;				
			}
			
		});
		
		box = new JComboBox(model.getGradients());
		box.setSelectedItem(model.getSelected());
		box.setRenderer(new ListCellRenderer() {
			
			// One component is reused for every cell; each call reconfigures it before returning
			// it.
			private final ColorGradientComponent comp = new ColorGradientComponent(null);

			public Component getListCellRendererComponent(JList list, Object value,
					int index, boolean isSelected, boolean cellHasFocus) {
				Color c = Color.BLACK;
				if(ColorGradientModel.gradientMode==0) {
					if(isSelected) c = Color.WHITE;
					comp.setGradient((ColorGradient) value);
					comp.setBorderColor(c);
					// Cell width follows the slider: a preferred width of 120 with a margin of 5
					// gives 120-10-2 = 108 pixels.
					comp.setPreferredSize(new Dimension(slider.getPreferredSize().width-slider.getMargin()*2-2, 15));
				}
				return comp;
			}
		});
		
		// The renderer above reads slider, so it must be assigned before any combo cell is
		// rendered.
		slider = new GradientSlider(model);
		
		box.addItemListener(new ItemListener() {
			
			public void itemStateChanged(ItemEvent e) {
				model.setSelected(box.getSelectedIndex());
			}
		});
		
		// The popup is built from the combo box, so it shows the same items and writes selections
		// through the listener above.
		final BasicComboPopup popup= new BasicComboPopup(box);
		slider.getGradientComp().addMouseListener(new MouseAdapter() {
						
			private boolean isShown = false;
			
			@Override
			public void mouseClicked(MouseEvent e) {
				
				if(ColorGradientModel.gradientMode==0) {
					
					// In mode 0 a second click closes the open popup; in other modes every click
					// shows it again.
					if(isShown) {
						popup.setVisible(false);
						isShown=false;
						return;
					}
					
				}
				ColorGradientComponent c = slider.getGradientComp();
				// The x offset equal to the slider margin lines the popup up with the start of the
				// gradient strip, and y is the strip height, so the popup opens just below it.
				int x = slider.getMargin();
				int y = c.getHeight();
				popup.show(c, x, y);
				isShown=true;
				
				// Choosing an item closes the popup and clears isShown, so the next click opens it
				// again.
				box.addItemListener(new ItemListener() {
					
					public void itemStateChanged(ItemEvent e) {
						popup.setVisible(false);
						isShown=false;
					}
				});
			}
		});
		
		// Column 0 with weightx 1 and no fill; the slider sits in row 0 and the labels in row 1.
		GridBagConstraints constr = new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
		add(slider, constr);
		
		stringsPanel = new JPanel(new GridBagLayout());
		startLabel = new JLabel();
		endLabel = new JLabel();
		GridBagConstraints stringsConstr = new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
		stringsPanel.add(startLabel, stringsConstr);
		stringsConstr.gridx = 1;
		// The end label goes in column 1, anchored east, so the two labels sit at opposite ends of
		// the row.
		stringsConstr.anchor = GridBagConstraints.EAST;
		stringsPanel.add(endLabel, stringsConstr);
		
		constr.gridy = 1;
		add(stringsPanel, constr);
		
		// firstTime is true here, so in mode 0 the panel is not revalidated during construction.
		updateStringsPanel(true);
		
	}

	/**
	 * In mode 0 the labels show if either string is non-null; in other modes only the start string
	 * decides. The panel width is set to the slider's preferred width so the labels line up with
	 * its ends. In mode 0 the first call returns before revalidate and repaint, and later calls do
	 * both; other modes only repaint.
	 */
	final void updateStringsPanel(boolean firstTime) {
		
		int mode = ColorGradientModel.gradientMode;
		String start = model.getStartString();
		String end = model.getEndString();
		boolean show;
		if(mode==0) 
			show = (start!=null)||(end!=null);
		else 
			show = (start!=null);
		
		stringsPanel.setVisible(show);
		startLabel.setText(start);
		endLabel.setText(end);
					
		stringsPanel.setPreferredSize(new Dimension(slider.getPreferredSize().width, startLabel.getPreferredSize().height));
				
		if(mode==0) {
			if(firstTime) 
				return;
			revalidate();
		}
		repaint();
	}
    
}
