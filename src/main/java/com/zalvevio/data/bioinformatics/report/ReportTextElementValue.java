/*
 * Holds an untyped origin link, a content String, a java.awt.Font and an ID String; Font is
 * Serializable, so default serialization covers it.
 */
package com.zalvevio.data.bioinformatics.report;

import java.io.Serializable;

public class ReportTextElementValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public Object originLink;
    public String content;
    public java.awt.Font font;
    public String ID;
}
