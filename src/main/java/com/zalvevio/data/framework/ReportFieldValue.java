/*
 * Form of one ClcReport field as written by ReportFields.writeReplace: its title and text.
 */
package com.zalvevio.data.framework;

public class ReportFieldValue extends com.zalvevio.data.AbstractValue {

    private static final long serialVersionUID = 1L;
    public String title;
    public String text;
}
