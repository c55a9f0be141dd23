/*
 * Adds an untyped molecule, a title and raw lists of citations and compounds to the common fields
 * inherited from CLCObjectImplValue.
 */
package com.zalvevio.data.bioinformatics.structure.macromolecule;

import com.zalvevio.data.framework.CLCObjectImplValue;
import java.io.Serializable;

public class StructureInfoValue extends CLCObjectImplValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public Object molecule;
    public String title;
    public java.util.List citations;
    public java.util.List compounds;
}
