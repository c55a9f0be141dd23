/*
 * Shows the entries of a ListDataModel in a combo box and reports the selected entry as text
 * through toString.
 */
package com.zalvevio.api.clc.search.api;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * ValueComponent that is simply a JComboBox
 *
 *
 */
public class ListValueComponent<T> implements ValueComponent {

  private ListDataModel<T> listDataModel;
  JComboBox jComboBox;

  public ListValueComponent(ListDataModel<T> tListData) {
    this.listDataModel = tListData;
    // The combo box gets a copy of the model's data taken now. No listener is added, so later
    // changes to the ListDataModel do not reach it.
    DefaultComboBoxModel defaultComboBoxModel = new DefaultComboBoxModel(tListData.getData().toArray());
    jComboBox = new JComboBox(defaultComboBoxModel);
  }

  public JComponent getComponent() {
    return jComboBox;
  }

  public String getValue() {
    return jComboBox.getSelectedItem().toString();
  }

  public void setValue(String value) {
    // JComboBox selects only an item equal to the given string, so with non-String entries the
    // selection stays as it was.
    jComboBox.setSelectedItem(value);
  }

}
