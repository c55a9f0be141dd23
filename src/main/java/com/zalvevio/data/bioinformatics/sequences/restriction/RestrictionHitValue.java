/*
 * Serializable hit made of one int position and a boolean strand flag named isOnPosStrand.
 */
package com.zalvevio.data.bioinformatics.sequences.restriction;

import java.io.Serializable;

public class RestrictionHitValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public int pos;
    public boolean isOnPosStrand;
}
