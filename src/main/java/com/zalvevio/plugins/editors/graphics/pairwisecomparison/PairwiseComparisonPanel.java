package com.zalvevio.plugins.editors.graphics.pairwisecomparison;

import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.api.free.gui.StandardLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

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
    checkBox.addItemListener(new EClosure0(this, model));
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

}
