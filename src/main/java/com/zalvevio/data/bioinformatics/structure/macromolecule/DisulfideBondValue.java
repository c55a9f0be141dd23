/*
 * LinkageValue subclass with no added fields.
 */
package com.zalvevio.data.bioinformatics.structure.macromolecule;

import java.io.Serializable;

public class DisulfideBondValue extends LinkageValue implements Serializable {

    private static final long serialVersionUID = 1L;
}
