/*
 * Uses a 20-column JTextField as the value editor; its text is read and written unchanged.
 */
package com.zalvevio.api.clc.search.api;

import javax.swing.JComponent;
import javax.swing.JTextField;

public final class FreeTextValueComponent implements ValueComponent {

  private JTextField jTextField;

  public FreeTextValueComponent() {
    jTextField = new JTextField(20);
  }

  public JComponent getComponent() {
    return jTextField;
  }

  public String getValue() {
    return jTextField.getText();
  }

  public void setValue(String value) {
    jTextField.setText(value);
  }

}
