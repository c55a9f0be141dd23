/*
 * Lets the user pick a date in a JDateChooser and exchanges it as text in the default-locale date
 * format. getValue and setValue share one DateFormat, so the text round-trips.
 */
package com.zalvevio.api.clc.search.api;

import com.toedter.calendar.JDateChooser;

import java.text.DateFormat;
import java.util.Date;

import javax.swing.JComponent;

public class DateValueComponent implements ValueComponent {

  private final JDateChooser jCalendar;
  private final DateFormat dateFormat;

  public DateValueComponent() {
    jCalendar = new JDateChooser();
    dateFormat = DateFormat.getDateInstance();
  }

  public JComponent getComponent() {
    return jCalendar;
  }

  public String getValue() {
    Date date = jCalendar.getDate();
    String value;
    if (date != null) {
      value = dateFormat.format(date);
    } else {
      // With no date chosen, the value is the empty string rather than null.
      value = "";
    }
    return value;
  }

  public void setValue(String value) {
    try {
      Date date = dateFormat.parse(value);
      jCalendar.setDate(date);
    } catch (Exception e) {
    }

  }

}
