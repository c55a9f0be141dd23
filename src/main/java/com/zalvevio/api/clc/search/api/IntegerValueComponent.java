/*
 * Uses a JSpinner of integers as the value editor and converts to and from decimal text.
 */
package com.zalvevio.api.clc.search.api;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 *
 *  JSpinner holding an integer; the initial value is also the minimum.
 *
 */
public final class IntegerValueComponent implements ValueComponent {

  private JSpinner spinner;

  public IntegerValueComponent(int value, int max, int step) {
    // For example, (5, 100, 5) allows 5 to 100 in steps of 5 and starts at 5.
    spinner = new JSpinner(new SpinnerNumberModel(value, value, max, step));
  }

  public JComponent getComponent() {
    return spinner;
  }

  public String getValue() {
    Object value = spinner.getValue();
    return value == null ? null : value.toString();
  }

  public void setValue(String value) {
    // Text that is not an integer throws NumberFormatException.
    spinner.setValue(Integer.parseInt(value));
  }

}
