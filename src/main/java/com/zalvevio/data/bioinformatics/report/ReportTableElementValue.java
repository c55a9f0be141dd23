/*
 * Holds an untyped origin link and table, a caption and a leftColumnFixed flag that defaults to
 * false.
 */
package com.zalvevio.data.bioinformatics.report;

import java.io.Serializable;

public class ReportTableElementValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public Object originLink;
    public Object table;
    public String caption;
    public boolean leftColumnFixed;
}
