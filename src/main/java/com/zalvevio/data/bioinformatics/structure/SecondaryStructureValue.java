/*
 * Serializable segment made of a kind string and int start and end, with no check on their order.
 */
package com.zalvevio.data.bioinformatics.structure;

import java.io.Serializable;

public class SecondaryStructureValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String kind;
    public int start;
    public int end;
}
