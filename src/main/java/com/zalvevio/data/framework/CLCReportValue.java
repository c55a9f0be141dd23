/*
 * Form written by ClcReport.writeReplace: the common object fields plus a raw list of report
 * fields.
 */
package com.zalvevio.data.framework;

public class CLCReportValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;
    public java.util.List fields;
}
