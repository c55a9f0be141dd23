/*
 * Holds a name, an Object array of models and an allNull flag; the flag is stored, not worked out
 * from the array.
 */
package com.zalvevio.data.bioinformatics.probabilitymodels;

import java.io.Serializable;

public class CompoundModelValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String name;
    public Object[] models;
    public boolean allNull;
}
