/*
 * Sequence reference with flags for matchedByOrfBlast and matchedBySubSeqBlast, plus an accesison
 * string, all held in public mutable fields.
 */
package com.zalvevio.data.bioinformatics.autoannotation;

import java.io.Serializable;

public class HitSequenceValue extends AbstractReferenceToSequenceValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public boolean matchedByOrfBlast;
    public boolean matchedBySubSeqBlast;
    public String accesison;
}
