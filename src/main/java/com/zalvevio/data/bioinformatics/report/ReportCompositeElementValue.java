/*
 * Holds an untyped origin link, a caption and a tocCaption, an int level, a visibility flag and a
 * raw List of child elements whose entries are untyped.
 */
package com.zalvevio.data.bioinformatics.report;

import java.io.Serializable;

public class ReportCompositeElementValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public Object originLink;
    public String caption;
    public String tocCaption;
    public int level;
    public boolean onScreenVisibility;
    public java.util.List elements;
}
