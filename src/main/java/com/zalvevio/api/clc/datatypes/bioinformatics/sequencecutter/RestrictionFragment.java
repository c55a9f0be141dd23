/*
 * Records one restriction fragment: its inclusive region, four overhangs and four stubs kept in
 * TL, TR, BR, BL order, the enzymes at each end, the cut positions and strand data, and an
 * optional bounded set of enzyme names reported through getCutterTrouble. Whether that set exists
 * is fixed when the object is built or restored; without it, both add methods throw. createObject
 * makes a field-by-field copy. Serialization goes through a RestrictionFragmentValue: writeReplace
 * fills it and restoreState reads it back, and neither of them touches minCutOnStrand or
 * maxCutOnStrand.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.restriction.RestrictionFragmentValue;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class RestrictionFragment implements Replaceable {

    private static final long serialVersionUID = 1931253209880566821L;

    /**
     * Passing true creates the name set, and passing false leaves it null so that the add methods
     * throw. The cut-on-strand values start at -1, while the region and the cut positions start at
     * 0.
     */
    public RestrictionFragment(boolean supportCutterTrouble) {
        stubTL = "";
        stubTR = "";
        stubBR = "";
        stubBL = "";
        moreTrouble = false;
        leftEndEnzyme = "";
        rightEndEnzyme = "";
        minCutOnStrand = -1;
        maxCutOnStrand = -1;
        cutterTrouble = supportCutterTrouble ? new HashSet<String>() : null;
    }

    public void setMinCutOnStrand(int minCutOnStrand) {
        this.minCutOnStrand = minCutOnStrand;
    }

    public int getMinCutOnStrand() {
        return minCutOnStrand;
    }

    public void setMaxCutOnStrand(int maxCutOnStrand) {
        this.maxCutOnStrand = maxCutOnStrand;
    }

    public int getMaxCutOnStrand() {
        return maxCutOnStrand;
    }

    public void setLeftEndEnzyme(String leftEndEnzyme) {
        this.leftEndEnzyme = leftEndEnzyme;
    }

    public void setRightEndEnzyme(String rightEndEnzyme) {
        this.rightEndEnzyme = rightEndEnzyme;
    }

    public String getLeftEndEnzyme() {
        return leftEndEnzyme;
    }

    public String getRightEndEnzyme() {
        return rightEndEnzyme;
    }

    public int getRegionLength() {
        // The end is inclusive: start 5 and end 9 give a length of 5.
        return regionEnd - regionStart + 1;
    }

    public int getRegionStart() {
        return regionStart;
    }

    public int getRegionEnd() {
        return regionEnd;
    }

    /**
     * Builds a new array on each call, so writing into it does not change the fragment, though the
     * strings in it are shared.
     */
    public String[] getOverhangs() {
        String[] overhangs = new String[4];
        overhangs[0] = overhangTL;
        overhangs[1] = overhangTR;
        overhangs[2] = overhangBR;
        overhangs[3] = overhangBL;
        return overhangs;
    }

    public String[] getStubs() {
        String[] stubs = new String[4];
        stubs[0] = stubTL;
        stubs[1] = stubTR;
        stubs[2] = stubBR;
        stubs[3] = stubBL;
        return stubs;
    }

    /**
     * Needs at least four elements; any beyond the fourth are ignored and null entries are stored
     * as given.
     */
    public void setStubs(String[] stubs) {
        stubTL = stubs[0];
        stubTR = stubs[1];
        stubBR = stubs[2];
        stubBL = stubs[3];
    }

    public void setRegionStart(int regionStart) {
        this.regionStart = regionStart;
    }

    public void setRegionEnd(int regionEnd) {
        this.regionEnd = regionEnd;
    }

    public void setOverhangs(String[] overhangs) {
        overhangTL = overhangs[0];
        overhangTR = overhangs[1];
        overhangBR = overhangs[2];
        overhangBL = overhangs[3];
    }

    /**
     * The order of checks matters: a missing set throws first, and empty or already present names
     * are dropped even when the set is full. A new name that arrives at 50 entries only sets the
     * overflow flag.
     */
    public void addCutterTrouble(String enzymeName) {
        if (cutterTrouble == null)
            throw new IllegalStateException(cutterTroubleMessage);
        if (enzymeName.equals(""))
            return;
        if (cutterTrouble.contains(enzymeName))
            return;
        if (cutterTrouble.size() == MAX_CUTTER_TROUBLE) {
            moreTrouble = true;
            return;
        }
        cutterTrouble.add(enzymeName);
    }

    /**
     * Adds names until the set reaches the cap, with no filter for empty names; names already
     * present do not grow the set. Example: with 48 held and five new names, two are added, and
     * the third, being absent, sets the overflow flag.
     */
    public void addCutterTrouble(Set<String> enzymeNames) {
        if (cutterTrouble == null)
            throw new IllegalStateException(cutterTroubleMessage);
        Iterator<String> it = enzymeNames.iterator();
        while (it.hasNext() && cutterTrouble.size() < MAX_CUTTER_TROUBLE)
            cutterTrouble.add(it.next());
        if (moreTrouble)
            return;

        // Any remaining name not already collected means the list was truncated
        while (it.hasNext()) {
            if (!cutterTrouble.contains(it.next())) {
                moreTrouble = true;
                return;
            }
        }
    }

    public Set<String> getCutterTrouble() {
        if (cutterTrouble == null)
            return Collections.emptySet();
        // Returns the fragment's own set rather than a copy, so changes made through it affect the
        // fragment.
        return cutterTrouble;

    }

    /**
     * True when the set was created by the constructor or supplied by restoreState.
     */
    public boolean troubleCuttersCollected() {
        return cutterTrouble != null;
    }

    public boolean hasMoreTrouble() {
        return moreTrouble;
    }

    public void setMinCutPos(int minCutPos) {
        this.minCutPos = minCutPos;
    }

    public void setMaxCutPos(int maxCutPos) {
        this.maxCutPos = maxCutPos;
    }

    public void setHitCutPos(RestrictionHit hitCutPos) {
        this.hitCutPos = hitCutPos;
    }

    public void setAssociatedSequenceCutter(SequenceCutter sc) {
        associatedCutter = sc;
    }

    public SequenceCutter getAssociatedSequenceCutter() {
        return associatedCutter;
    }

    public int getMinCutPos() {
        return minCutPos;
    }

    public int getMaxCutPos() {
        return maxCutPos;
    }

    public RestrictionHit getHitCutPos() {
        return hitCutPos;
    }

    /**
     * Copies each name through the single-name add, which drops empty names and stops at the cap.
     * The overhang and stub arrays are new, but the hit and the cutter are the same references.
     */
    public RestrictionFragment createObject() {

        RestrictionFragment fragClone = new RestrictionFragment(cutterTrouble != null);
        fragClone.setRegionStart(regionStart);
        fragClone.setRegionEnd(regionEnd);
        fragClone.setOverhangs(new String[] {overhangTL, overhangTR, overhangBR, overhangBL});
        fragClone.setStubs(getStubs());

        if (cutterTrouble != null) {
            for (String enzymeName : cutterTrouble)
                fragClone.addCutterTrouble(enzymeName);

        }
        // Assigned directly after the names are added, so any flag those adds raised is replaced
        // by the source's value.
        fragClone.moreTrouble = moreTrouble;

        fragClone.setRightEndEnzyme(rightEndEnzyme);
        fragClone.setLeftEndEnzyme(leftEndEnzyme);
        fragClone.setAssociatedSequenceCutter(associatedCutter);
        fragClone.setMinCutPos(minCutPos);
        fragClone.setMaxCutPos(maxCutPos);
        fragClone.setHitCutPos(hitCutPos);
        fragClone.setMaxCutPosIsOnPlusStrand(maxCutPosIsOnPlusStrand);
        fragClone.setMaxCutOnStrand(maxCutOnStrand);
        fragClone.setMinCutOnStrand(minCutOnStrand);

        return fragClone;
    }

    public void setMaxCutPosIsOnPlusStrand(boolean maxCutPosIsOnPlusStrand) {
        this.maxCutPosIsOnPlusStrand = maxCutPosIsOnPlusStrand;
    }

    public boolean isMaxCutPosOnPlusStrand() {
        return maxCutPosIsOnPlusStrand;
    }

    /**
     * Leaves the name set null, the same as passing false to the other constructor.
     */
    public RestrictionFragment() {
        stubTL = "";
        stubTR = "";
        stubBR = "";
        stubBL = "";
        moreTrouble = false;
        leftEndEnzyme = "";
        rightEndEnzyme = "";
        minCutOnStrand = -1;
        maxCutOnStrand = -1;
    }

    /**
     * Fails with ClassCastException for anything that is not a RestrictionFragmentValue. Null
     * stubs become empty strings, while the other strings are kept as stored. A null set leaves
     * name collection disabled.
     */
    public void restoreState(Object _value) throws ObjectStreamException {
        RestrictionFragmentValue value = (RestrictionFragmentValue) _value;
        regionStart = value.regionStart;
        regionEnd = value.regionEnd;
        overhangTL = value.overhangTL;
        overhangTR = value.overhangTR;
        overhangBR = value.overhangBR;
        overhangBL = value.overhangBL;
        cutterTrouble = ((Set<String>) value.cutterTrouble);
        moreTrouble = value.moreTrouble;
        stubTL = value.stubTL != null ? value.stubTL : "";
        stubTR = value.stubTR != null ? value.stubTR : "";
        stubBR = value.stubBR != null ? value.stubBR : "";
        stubBL = value.stubBL != null ? value.stubBL : "";
        associatedCutter = (SequenceCutter) value.associatedCutter;
        rightEndEnzyme = value.rightEndEnzyme;
        leftEndEnzyme = value.leftEndEnzyme;
        minCutPos = value.minCutPos;
        maxCutPos = value.maxCutPos;
        hitCutPos = (RestrictionHit) value.hitCutPos;
        maxCutPosIsOnPlusStrand = value.maxCutPosIsOnPlusStrand;
    }

    /**
     * Stores the set by reference, cast to Serializable; the HashSet built by the constructor
     * satisfies that cast.
     */
    public Object writeReplace() throws ObjectStreamException {

        RestrictionFragmentValue value = new RestrictionFragmentValue();
        value.regionStart = regionStart;
        value.regionEnd = regionEnd;
        value.overhangTL = overhangTL;
        value.overhangTR = overhangTR;
        value.overhangBR = overhangBR;
        value.overhangBL = overhangBL;
        value.cutterTrouble = (Serializable) cutterTrouble;
        value.moreTrouble = moreTrouble;
        value.stubTL = stubTL;
        value.stubTR = stubTR;
        value.stubBR = stubBR;
        value.stubBL = stubBL;
        value.associatedCutter = associatedCutter;
        value.rightEndEnzyme = rightEndEnzyme;
        value.leftEndEnzyme = leftEndEnzyme;
        value.minCutPos = minCutPos;
        value.maxCutPos = maxCutPos;
        value.hitCutPos = hitCutPos;
        value.maxCutPosIsOnPlusStrand = maxCutPosIsOnPlusStrand;
        return value;
    }

    private int regionStart;
    private int regionEnd;
    private String overhangTL = "";
    private String overhangTR = "";
    private String overhangBL = "";
    private String overhangBR = "";
    private String stubTL;
    private String stubTR;
    private String stubBR;
    private String stubBL;
    private Set<String> cutterTrouble;
    private boolean moreTrouble = false;
    private String leftEndEnzyme;
    private String rightEndEnzyme;
    private int minCutPos;
    private int maxCutPos;
    private RestrictionHit hitCutPos;
    private SequenceCutter associatedCutter;
    private boolean maxCutPosIsOnPlusStrand;
    private int minCutOnStrand;
    private int maxCutOnStrand;
    /**
     * Upper bound on the number of names kept; further distinct names only set moreTrouble.
     */
    private static final int MAX_CUTTER_TROUBLE = 50;
    /**
     * Message thrown by both add methods when name collection is disabled.
     */
    private static final String cutterTroubleMessage;

    static {
        cutterTroubleMessage = decode("");
    }

    // Reverses the XOR masking applied to the string literal.
    private static String decode(String encoded) {
        // Each character is XORed with a key that repeats every five characters, and the result is
        // interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 121;
                    break;
                case 1:
                    key = 71;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 115;
                    break;
                default:
                    key = 30;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
