/*
 * Builds one row that pairs an optional text label with a component in a GridBagLayout, placing
 * cells left to right by advancing gridx after each add. Its layout and its enabling behaviour
 * both branch on the static ParameterPanel.panelCount, read at construction and again in
 * setEnabled. The getters return the label text, the label component and the component, and
 * setEnabled passes the state on to those child components rather than to the panel itself.
 */
package com.zalvevio.api.clc.gui.framework;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class constitutes a parameter pair label and component.
 */
@Deprecated
public class ParameterPair extends JPanel {
  
  private static final long serialVersionUID = -831303710598570962L;
  
  protected String label;
  protected JComponent comp = null;
  protected JComponent labelComp = null;

  
  /**
   * Creates a ParameterPair having a label and a component.
   */
  public ParameterPair(String label, JComponent comp) { 
      // Delegates with reserveLabelSpace false, so no empty spacer cell is added before the label.
      this(label, comp, false);
  }
  
  public ParameterPair(String label, JComponent comp, boolean reserveLabelSpace) {
      
      super();
      
      // The layout differs when ParameterPanel.panelCount is non-zero
      int count = ParameterPanel.panelCount;
      this.label = label;
      setLayout(new GridBagLayout());
      GridBagConstraints gbConstraints = new GridBagConstraints();
      gbConstraints.gridx = 0;
      gbConstraints.gridy = 0;
      // With a zero count, a label and reserveLabelSpace, an empty JLabel at gridx 0 takes weight
      // 1.0 and absorbs spare width. The real label, which replaces it in labelComp, then gets
      // weight 0.0, so "Size" sits at gridx 1 and the component at gridx 2.
      if (count == 0 && label != null && reserveLabelSpace) {
          labelComp = new JLabel(""); 
          gbConstraints.weightx = 1.0;              
          gbConstraints.anchor = GridBagConstraints.WEST;
          gbConstraints.fill = GridBagConstraints.HORIZONTAL;
          add(labelComp, gbConstraints);
          gbConstraints.gridx +=1;
      }
      if (label != null) {
          labelComp = new JLabel(label);
          if (count == 0) {
              if (!reserveLabelSpace) {
                  gbConstraints.weightx = 1.0;              
              } else {
                  gbConstraints.weightx = 0.0;                        
              }
          } else {
              // Each labelled pair built while the count is non-zero flips this shared flag, which
              // the ParameterPanel no-arg constructor reads to decide whether to increment
              // panelCount.
              AbstractDrawingNode.toggleFlag = !AbstractDrawingNode.toggleFlag;
              gbConstraints.weightx = 1.0;
          }
          gbConstraints.anchor = GridBagConstraints.WEST;
          gbConstraints.fill = GridBagConstraints.HORIZONTAL;
          add(labelComp, gbConstraints);
          gbConstraints.gridx += 1;
      }
      if (count == 0) {
          if (comp == null) {
              // With a zero count and a null component, only the label cells are added and the
              // comp field stays null.
              return;    
          }
          this.comp = comp;
          if (labelComp instanceof JLabel) {
              ((JLabel)labelComp).setLabelFor(comp);
          }
      } else if (comp instanceof JLabel) {
          ((JLabel)labelComp).setLabelFor(comp);
      }
      gbConstraints.weightx = 0.0;

      gbConstraints.fill = GridBagConstraints.NONE;
      // With a label, the component keeps its natural size against the east edge; without one, it
      // stretches from the west to fill the row.
      if (count == 0) {
          if (label != null) {
              gbConstraints.anchor = GridBagConstraints.EAST;
          } else {
              gbConstraints.anchor = GridBagConstraints.WEST;
              gbConstraints.fill = GridBagConstraints.HORIZONTAL;
              gbConstraints.weightx = 1.0;
          }              
      } else {
          gbConstraints.weightx = 1.0;              
      }
      add(comp, gbConstraints);
  }
  
  /**
   * Returns the label String for this pair.
   * @return a String with the label of the this ParameterPair.
   */
  public String getLabel() { 
      return label; 
  }
  
  public JComponent getLabelComponent() {
      return labelComp;
  }
  
  /**
   * Returns the JComponent of this ParameterPair.
   * @return the JComponent of this ParameterPair
   */
  public JComponent getComponent() { 
      return comp; 
  }
  
  @Override
  public void setEnabled(boolean isEnabled) {
      JComponent componentToEnable = labelComp;
      // With a zero count, the label (if present) and the component are both updated, and a null
      // component is skipped; otherwise only labelComp is changed.
      if (ParameterPanel.panelCount == 0) {
          if (componentToEnable != null) {
              labelComp.setEnabled(isEnabled);
          }
          componentToEnable = comp; 
          if (componentToEnable == null)
              return;
      }
      componentToEnable.setEnabled(isEnabled);
  }
}
