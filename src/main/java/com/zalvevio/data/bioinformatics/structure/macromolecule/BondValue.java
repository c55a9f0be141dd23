/*
 * Serializable bond made of a string id, two atoms held as Object and an int order.
 */
package com.zalvevio.data.bioinformatics.structure.macromolecule;

import java.io.Serializable;

public class BondValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String id;
    public Object atom1;
    public Object atom2;
    public int order;
}
