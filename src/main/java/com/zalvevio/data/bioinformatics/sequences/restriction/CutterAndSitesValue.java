/*
 * Serializable record of a cutter held as Object, a sequence name, an int sequence length and a
 * raw, untyped list of positions.
 */
package com.zalvevio.data.bioinformatics.sequences.restriction;

import java.io.Serializable;
import java.util.List;

public class CutterAndSitesValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public Object cutter;
    public String sequenceName;
    public int sequenceLength;
    public List positions;
}
