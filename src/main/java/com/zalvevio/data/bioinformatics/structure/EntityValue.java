/*
 * Serializable entity made of a name and a raw list of units.
 */
package com.zalvevio.data.bioinformatics.structure;

import java.io.Serializable;

public class EntityValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String name;
    public java.util.List units;
}
