/*
 * Holds an untyped origin link, a content String, an int type and an onScreenVisibility flag that
 * defaults to false.
 */
package com.zalvevio.data.bioinformatics.report;

import java.io.Serializable;

public class ReportStringElementValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public Object originLink;
    public String content;
    public int type;
    public boolean onScreenVisibility;
}
