package com.zalvevio.plugins.editors.graphics.pairwisecomparison;

import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.api.free.gui.StandardLayout;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Side panel with a check box and a combo box for the pairwise comparison settings.
 */
public final class PairwiseComparisonPanel extends SidePanelView {

  private static final long serialVersionUID = 1128741125730758765L;
  private final StandardLayout layout;
  private final JCheckBox checkBox;

  /**
   * Construct the panel.
   * @param model model used to control the panel
   */
  public PairwiseComparisonPanel(PairwiseComparisonModel model) {
    super(model);
    layout = new StandardLayout();
    checkBox = new JCheckBox(strings[1]);
    checkBox.addItemListener(new CheckBoxListener(this, model));
    layout.addComp(checkBox);
    layout.addComp(new JLabel(strings[0]));
    layout.addComp(new JComboBox(model.getChoices()), StandardLayout.FILL_ACROSS);
  }

  /** {@inheritDoc} */
  @Override
  public JComponent getComponent() {
    return layout;
  }

  // Set while updateUI changes the check box state
  boolean updating = false;
  
  /** {@inheritDoc} */
  @Override
  public void updateUI(SidePanelModel model) {
    PairwiseComparisonModel m = (PairwiseComparisonModel)model;
    updating = true;
    checkBox.setSelected(m.isOptionSelected());
    updating = false;
  }
  
  private static final String[] strings;
  
  static {
    String[] s = new String[2];
    String t;
    char[] c;
    int i, j;
    t = "";
    c = t.toCharArray();
    for (i = 0, j = c.length; i < j; i++)
      c[i] ^= (new int[] { 75, 7, 123, 82, 87 })[i % 5];
    s[0] = new String(c).intern();
    t = "";
    c = t.toCharArray();
    for (i = 0, j = c.length; i < j; i++)
      c[i] ^= (new int[] { 75, 7, 123, 82, 87 })[i % 5];
    s[1] = new String(c).intern();
    strings = s;
  }

  /**
   * Hands the check box of a pairwise comparison panel to its model, unless the panel itself is
   * setting the box.
   */
  private static final class CheckBoxListener implements ItemListener {

    final PairwiseComparisonPanel panel;
    final PairwiseComparisonModel model;

    CheckBoxListener(PairwiseComparisonPanel panel, PairwiseComparisonModel model) {
      this.panel = panel;
      this.model = model;
    }

    public void itemStateChanged(ItemEvent e) {
      if (panel.updating) {
        return;
      }
      model.setOptionSelected(((AbstractButton) e.getItemSelectable()).isSelected());
    }
  }
}
