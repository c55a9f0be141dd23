package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.restriction.SequenceCutterValue;

import java.io.ObjectStreamException;
import java.util.Arrays;

/**
 * A restriction enzyme: its name, its recognition pattern (IUPAC, 5' to 3' on the plus strand) and
 * where it cuts. A cut position on the plus strand counts from the start of the recognition site;
 * the cut on the minus strand is counted the same way, so e.g. EcoRI (gaattc) cuts at 1 and 5.
 */
public class SequenceCutter implements Replaceable, Comparable<SequenceCutter> {

    private static final long serialVersionUID = 1L;

    /** Shared switch read by {@link RestrictionHit}: when set, hits compare by position only. */
    public static boolean alternateMode = false;

    private String name;
    private String pattern;
    /**
     * Each array may hold several cuts; getOverhang reads only the first of each.
     */
    private int[] cutsOnPlusStrand;
    private int[] cutsOnMinusStrand;

    public SequenceCutter() {
    }

    public SequenceCutter(String name, String pattern, int[] cutsOnPlusStrand, int[] cutsOnMinusStrand) {
        this.name = name;
        this.pattern = pattern;
        this.cutsOnPlusStrand = cutsOnPlusStrand;
        this.cutsOnMinusStrand = cutsOnMinusStrand;
    }

    public String getName() {
        return name;
    }

    public String getPattern() {
        return pattern;
    }

    public int[] getCutsOnPlusStrand() {
        return cutsOnPlusStrand;
    }

    public int[] getCutsOnMinusStrand() {
        return cutsOnMinusStrand;
    }

    /**
     * @return the single stranded overhang length: positive for a 5' overhang, negative for 3',
     *         0 for blunt ends
     */
    public int getOverhang() {
        // Needs at least one cut on each strand, else the array access throws. EcoRI with 1 and 5
        // gives 5 - 1 = 4, a 4-base 5' overhang.
        return cutsOnMinusStrand[0] - cutsOnPlusStrand[0];
    }

    public int compareTo(SequenceCutter other) {
        // Orders by name ignoring case, while equals compares names with case, so two cutters may
        // compare as 0 yet not be equal.
        return name.compareToIgnoreCase(other.name);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SequenceCutter)) {
            return false;
        }
        SequenceCutter c = (SequenceCutter) o;
        // The name compares with case, the pattern without, and the cut arrays by content.
        return name.equals(c.name) && pattern.equalsIgnoreCase(c.pattern)
                && Arrays.equals(cutsOnPlusStrand, c.cutsOnPlusStrand) && Arrays.equals(cutsOnMinusStrand, c.cutsOnMinusStrand);
    }

    @Override
    public int hashCode() {
        // Hashes only the name and the lower-cased pattern, both of which equals also compares, so
        // equal cutters hash alike.
        return name.hashCode() * 31 + pattern.toLowerCase().hashCode();
    }

    @Override
    public String toString() {
        return name;
    }

    public Object writeReplace() throws ObjectStreamException {
        SequenceCutterValue value = new SequenceCutterValue();
        value.name = name;
        value.pattern = pattern;
        // The value receives the cut arrays themselves, not copies.
        value.cutsOnPlusStrand = cutsOnPlusStrand;
        value.cutsOnMinusStrand = cutsOnMinusStrand;
        return value;
    }

    public void restoreState(Object state) throws ObjectStreamException {
        SequenceCutterValue value = (SequenceCutterValue) state;
        name = value.name;
        pattern = value.pattern;
        cutsOnPlusStrand = value.cutsOnPlusStrand;
        cutsOnMinusStrand = value.cutsOnMinusStrand;
    }
}
