/*
 * Serializable record of a subunit's id, description and integer type, untyped app, compoundData,
 * sourceData and sequence objects, raw maps and lists for children, models_alphacarbons,
 * primaryInfo, conflicts and secondaryStructures, plus highestSeqNum, residueOffset and a unittype
 * string.
 */
package com.zalvevio.data.bioinformatics.structure.macromolecule;

import java.io.Serializable;

public class SubunitValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public java.util.HashMap children;
    public int type;
    public String id;
    public String description;
    public Object app;
    public Object compoundData;
    public Object sourceData;
    public java.util.HashMap models_alphacarbons;
    public int highestSeqNum;
    public java.util.ArrayList primaryInfo;
    public java.util.ArrayList conflicts;
    public java.util.ArrayList secondaryStructures;
    public Object sequence;
    public int residueOffset;
    public String unittype;
}
