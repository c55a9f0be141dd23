/*
 * Serializable record of a color, an integer style code and a visibility flag, with no behavior.
 */
package com.zalvevio.data.bioinformatics.structure.macromolecule;

import java.io.Serializable;

public class NodeAppearanceValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public java.awt.Color color;
    public int style;
    public boolean visible;
}
