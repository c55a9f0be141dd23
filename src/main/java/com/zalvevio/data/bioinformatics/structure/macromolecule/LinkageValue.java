/*
 * Serializable link with string id and description and Object app, from and to; CisPeptideValue
 * and DisulfideBondValue extend it.
 */
package com.zalvevio.data.bioinformatics.structure.macromolecule;

import java.io.Serializable;

public class LinkageValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String id;
    public Object app;
    public Object from;
    public Object to;
    public String description;
}
