/*
 * Serializable record of three database reference strings and integer start and end bounds; no
 * code here orders or checks the bounds.
 */
package com.zalvevio.data.bioinformatics.structure.macromolecule;

import java.io.Serializable;

public class PrimaryStructureInfoValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String database;
    public String accession;
    public String databaseId;
    public int start;
    public int end;
}
