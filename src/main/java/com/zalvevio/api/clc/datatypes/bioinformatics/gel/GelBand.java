/*
 * Holds one band of a gel lane: a migration distance and a mass, strand counts, fragment length,
 * region, cutter names and a sequence name. Constructors and setters fill these values and getters
 * read them back. adjust rescales the distance and keeps it between 0 and 1. For serialization,
 * writeReplace swaps the band for a GelBandValue carrying only distance, mass and name, and
 * restoreState copies those three back.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.gel;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gel.GelBandValue;

import java.io.ObjectStreamException;

public class GelBand
implements Replaceable {

    private static final long serialVersionUID = 4644724460257176651L;
    private double migrationDistance;
    private double mass;
    private int doubleStranded;
    private int singleStranded;
    /**
     * Stays -1 until setLengthOfFragment is called. The string fields start empty rather than
     * null, so their getters return null only if a caller has set null.
     */
    private int lengthOfFragment = -1;
    private String regionOfFragment = "";
    private String leftCutter = "";
    private String rightCutter = "";
    private String seqName = "";

    public GelBand() {
    }

    public String getRegionOfFragment() {
        return regionOfFragment;
    }

    public void setRegionOfFragment(String s) {
        regionOfFragment = s;
    }

    public void setLengthOfFragment(int i) {
        lengthOfFragment = i;
    }

    public int getLengthOfFragment() {
        return lengthOfFragment;
    }

    public String getName() {
        return seqName;
    }

    public void setName(String s) {
        seqName = s;
    }

    @Override
    public String toString() {
        // Renders as the label texts[1], then the distance, then the label texts[0], then the
        // mass.
        return ((new StringBuilder()).append(texts[1]).append(migrationDistance).append(texts[0]).append(mass).toString());
    }

    /**
     * Strand counts stay 0 and the text fields keep their defaults.
     */
    public GelBand(double d, double d1) {
        migrationDistance = d;
        mass = d1;
    }

    /**
     * With checks on, a positive factor multiplies the distance and the result is then clamped
     * into 0..1. A zero or negative factor leaves the distance unscaled, so only the clamping
     * applies. Example: 0.6 with d = 2 gives 1.2, which becomes 1.0; -0.3 with d = 0 becomes 0.0.
     */
    public void adjust(double d) {
        boolean flag = Gel.skipChecks;
        int cmp = d > 0.0D ? 1 : d == 0.0D ? 0 : -1;
        if(!flag) {
            if(cmp > 0)
                migrationDistance *= d;
            cmp = migrationDistance < 0.0D ? -1 : migrationDistance == 0.0D ? 0 : 1;
            if(cmp < 0)
                migrationDistance = 0.0D;
            cmp = migrationDistance > 1.0D ? 1 : migrationDistance == 1.0D ? 0 : -1;
        }
        // clamp the distance to at most 1.0
        if(cmp > 0)
            migrationDistance = 1.0D;
    }

    public GelBand(double d, int i, String s) {
        boolean flag = Gel.skipChecks;
        migrationDistance = d;
        mass = 1.0D;
        // trim throws NullPointerException for a null name; mass is fixed at 1.0 in this
        // constructor.
        seqName = s.trim();
        doubleStranded = i;
        singleStranded = 0;
        if(flag)
            AbstractDrawingNode.toggleFlag = !AbstractDrawingNode.toggleFlag;
    }

    /**
     * Mass stays 0.0 and the name stays empty here.
     */
    public GelBand(double d, int i, int j) {
        migrationDistance = d;
        doubleStranded = i;
        singleStranded = j;
    }

    public double getMigrationDistance() {
        return migrationDistance;
    }

    public double getMass() {
        return mass;
    }

    public Object writeReplace()
    throws ObjectStreamException {
        GelBandValue result = new GelBandValue();
        result.mass = mass;
        // The distance is stored in the value's molecularWeight field, and restoreState reads it
        // back from there. Strand counts, fragment length, region and cutters are not written.
        result.molecularWeight = migrationDistance;
        result.seqName = seqName;
        return result;
    }

    public void restoreState(Object obj) {
        // Throws ClassCastException unless obj is a GelBandValue. Fields that the value does not
        // carry keep their current contents.
        GelBandValue gelbandvalue = (GelBandValue)obj;
        migrationDistance = gelbandvalue.molecularWeight;
        mass = gelbandvalue.mass;
        seqName = gelbandvalue.seqName;
    }

    public int getDoubleStranded() {
        return doubleStranded;
    }

    public void setDoubleStranded(int i) {
        doubleStranded = i;
    }

    public int getSingleStranded() {
        return singleStranded;
    }

    public void setSingleStranded(int i) {
        singleStranded = i;
    }

    public void setRightCutter(String s) {
        rightCutter = s;
    }

    public void setLeftCutter(String s) {
        leftCutter = s;
    }

    public String getLeftCutter() {
        return leftCutter;
    }

    public String getRightCutter() {
        return rightCutter;
    }

    /**
     * Holds the two labels used by toString, filled once in the static block below.
     */
    private static final String[] texts;
    static  {
        char ac[];
        ac = "".toCharArray();
        for(int j = 0; j < ac.length; j++) {
            int key;
            switch(j % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 80;
                    break;
                case 2:
                    key = 46;
                    break;
                case 3:
                    key = 123;
                    break;
                default:
                    key = 57;
                    break;
            }
            ac[j] ^= key;
        }

        String as[] = new String[2];
        as[0] = (new String(ac)).intern();
        ac = "".toCharArray();
        for(int k = 0; k < ac.length; k++) {
            int key;
            switch(k % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 80;
                    break;
                case 2:
                    key = 46;
                    break;
                case 3:
                    key = 123;
                    break;
                default:
                    key = 57;
                    break;
            }
            ac[k] ^= key;
        }

        as[1] = (new String(ac)).intern();
        texts = as;
    }
}
