/*
 * Serializable record of one fragment: an int region start and end, four overhang strings and four
 * stub strings (TL, TR, BR, BL), cutter data held as Serializable and as Object, the left-end and
 * right-end enzyme names, and int minimum and maximum cut positions with a plus-strand flag.
 */
package com.zalvevio.data.bioinformatics.sequences.restriction;

import java.io.Serializable;

public class RestrictionFragmentValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public int regionStart;
    public int regionEnd;
    public String overhangTL;
    public String overhangTR;
    public String overhangBR;
    public String overhangBL;
    public Serializable cutterTrouble;
    public boolean moreTrouble;
    public String stubTL;
    public String stubTR;
    public String stubBR;
    public String stubBL;
    public Object associatedCutter;
    public String rightEndEnzyme;
    public String leftEndEnzyme;
    public int minCutPos;
    public int maxCutPos;
    public Object hitCutPos;
    public boolean maxCutPosIsOnPlusStrand;
}
