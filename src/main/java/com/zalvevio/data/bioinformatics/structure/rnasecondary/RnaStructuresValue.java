/*
 * Serializable record of a raw structures list and an int field named selected.
 */
package com.zalvevio.data.bioinformatics.structure.rnasecondary;

import java.io.Serializable;

public class RnaStructuresValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public java.util.List structures;
    public int selected;
}
