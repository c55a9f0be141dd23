/*
 * Holds an untyped origin link and a caption String, both null until set.
 */
package com.zalvevio.data.bioinformatics.report;

import java.io.Serializable;

public class ReportGraphicsElementValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public Object originLink;
    public String caption;
}
