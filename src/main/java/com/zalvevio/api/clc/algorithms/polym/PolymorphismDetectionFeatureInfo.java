/*
 * Holds one detected polymorphism: its position on the main sequence and, optionally, on a
 * consensus; the alignment span; the main symbols; each allele variation with its count; coverage;
 * a complexity flag; and the types and names of overlapping features. isValid checks positions and
 * array shapes, and getMainRegion derives a gap-free region and caches it. The overlap list drives
 * the gene and coding-region tests against the PolymorphismTools type sets. Package-level helpers
 * compare, hash and print all these fields, and the restore and writeReplace helpers copy them to
 * and from a PolymorphismFeatureInfoValue for serialization.
 */
package com.zalvevio.api.clc.algorithms.polym;

import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.base.util.ArrayTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.polymorphism.PolymorphismFeatureInfoValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class PolymorphismDetectionFeatureInfo implements Replaceable {

    /**
     * Marks a gap in mainSymbols; gaps do not count toward the length of the main region.
     */
    static final protected byte GAP = -1;

    /**
     * Placed between the fields by toStringPolymorphismDetectionFeatureInfo.
     */
    private final static String separator = decode("");

    public int mainPos;
    /**
     * -1 means there is no consensus position; isValid accepts it but rejects any other negative
     * value.
     */
    public int consensusPos = -1;
    public int alignStart;
    public int alignEnd;
    public byte[] mainSymbols;
    public byte[][] alleleVariations;
    public int coverage;
    public boolean isComplex;
    public int[] variationCounts;

    /**
     * Each pair holds (type, name) when added through addOverlappingFeature; clear empties it.
     */
    private final List<Pair<String, String>> overlappingFeatures = new ArrayList<Pair<String,String>>();

    //cached for efficiency
    private Region mainRegion;

    PolymorphismDetectionFeatureInfo() {}

    // Reverses the XOR encoding of a stored string literal
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // Each character is XORed with one of five keys, chosen by its index modulo 5.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 51;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 21;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    public boolean isValid() {
        // Besides non-negative positions, the main symbols must fit inside the alignment: with
        // alignStart 10 and three symbols, alignEnd must be at least 13.
        if (mainPos < 0
            || consensusPos < 0 && consensusPos != -1
            || alignStart < 0
            || alignStart > alignEnd
            || mainSymbols == null
            || alignStart + mainSymbols.length > alignEnd
            || !alleleVariationsAreValid())
        {
            return false;
        }

        return true;
    }




    /**
     * Variations and counts must be both absent or both present; when present there must be at
     * least one variation, one count per variation and each variation as long as mainSymbols,
     * which isValid has already checked for null before calling this.
     */
    private boolean alleleVariationsAreValid() {
        if (alleleVariations == null) {
            if (variationCounts != null)
                return false;
        } else {
            if (alleleVariations.length == 0)
                return false;

            if (variationCounts == null)
                return false;
            if (variationCounts.length != alleleVariations.length)
                return false;
            for (byte[] bytes : alleleVariations) {
                if (bytes.length != mainSymbols.length)
                    return false;
            }
        }
        return true;
    }

    public final Region getMainRegion() {
        if (mainRegion == null) {
            // Gaps shorten the region: mainPos 100 with symbols {x, GAP, y} gives Region(100,
            // 102). Only clear resets the cache, so changing mainPos or mainSymbols afterwards
            // keeps returning the earlier region until clear is called.
            mainRegion = new Region(mainPos, mainPos + mainSymbols.length - ArrayTools.countOccurrences(mainSymbols, GAP));
        }

        return mainRegion;
    }

    public void clear() {
        // Resets only the consensus position, the overlap list and the cached region; the other
        // fields keep their values.
        consensusPos = -1;
        overlappingFeatures.clear();
        //cached for efficiency
        mainRegion = null;
    }

    public final void addOverlappingFeature(Feature f) {
        overlappingFeatures.add(Pair.of(f.getType(), f.getName()));
    }

    public final void addOverlappingFeature(String type, String name) {
        overlappingFeatures.add(Pair.of(type, name));
    }

    public final List<Pair<String, String>> getOverlappingFeatures() {
        // Callers get a read-only view that still reflects later additions.
        return Collections.unmodifiableList(overlappingFeatures);
    }

    public final boolean isInGene() {
        // True as soon as one overlap's type, the pair's left value, is in GENE_TYPES; false when
        // there are no overlaps.
        for(Pair<String, String> p : overlappingFeatures) {
            if (PolymorphismTools.GENE_TYPES.contains(p.left())) {
                return true;
            }
        }
        return false;
    }

    public final boolean isInCodingRegion() {
        // Same test as isInGene, but against CODING_TYPES.
        for(Pair<String, String> p : overlappingFeatures) {
            if (PolymorphismTools.CODING_TYPES.contains(p.left())) {
                return true;
            }
        }
        return false;
    }

    boolean equalsPolymorphismDetectionFeatureInfo(PolymorphismDetectionFeatureInfo l) {
        if (l == this)
            return true;

        // Compares every stored field, including the order of the overlap list; the cached region
        // is left out because it is derived from mainPos and mainSymbols.
        if (l.mainPos == mainPos
            && consensusPos == l.consensusPos
            && alignStart == l.alignStart
            && alignEnd == l.alignEnd
            && coverage == l.coverage
            && Arrays.equals(mainSymbols, l.mainSymbols)
            && Arrays.deepEquals(alleleVariations, l.alleleVariations)
            && Arrays.equals(variationCounts, l.variationCounts)
            && overlappingFeatures.equals(l.overlappingFeatures)
            && isComplex == l.isComplex)
            return true;

        return false;
    }

    int hashCodePolymorphismDetectionFeatureInfo() {
        // Hashes the same fields that equalsPolymorphismDetectionFeatureInfo compares, so equal
        // objects get equal hashes.
        int result = 19;

        //include all fields for completeness only
        result = 31*result + mainPos;
        result = 31*result + consensusPos;
        result = 31*result + alignStart;
        result = 31*result + alignEnd;
        result = 31*result + coverage;
        result = 31*result + Arrays.hashCode(mainSymbols);
        result = 31*result + Arrays.deepHashCode(alleleVariations);
        result = 31*result + Arrays.hashCode(variationCounts);
        result = 31*result + overlappingFeatures.hashCode();
        result = 31*result + (isComplex ? 1 : 0);

        return result;
    }

    String toStringPolymorphismDetectionFeatureInfo() {
        // The Arrays helpers print array contents rather than array identities.
        return mainPos + separator + consensusPos + separator + alignStart + separator + alignEnd + separator + Arrays.toString(mainSymbols) + separator +
        Arrays.deepToString(alleleVariations) + separator + Arrays.toString(variationCounts) + separator + coverage + separator +
        overlappingFeatures + separator + isComplex;
    }

    final void restoreStatePolymorphismDetectionFeatureInfo(PolymorphismFeatureInfoValue pfiv)
        throws ObjectStreamException {

        // Arrays are copied by reference, so this object shares them with the value object.
        mainPos = pfiv.mainStart;
        consensusPos = pfiv.consensusStart;
        alignStart = pfiv.alignStart;
        alignEnd = pfiv.alignEnd;
        mainSymbols = pfiv.referenceSymbols;
        alleleVariations = pfiv.alleleVariations;
        coverage = pfiv.coverage;
        isComplex = pfiv.isComplex;
        variationCounts = pfiv.variationCounts;

        // Appends to the overlap list without clearing it first. Each name entry becomes the
        // pair's left and each type entry its right, which mirrors writeReplace, where the lefts
        // go into overlappingFeatureNames. The loop length comes from the names list, so the types
        // list must be at least as long.
        for (int i = 0, l = pfiv.overlappingFeatureNames.size(); i < l; ++i) {
            overlappingFeatures.add(Pair.of(pfiv.overlappingFeatureNames.get(i), pfiv.overlappingFeatureTypes.get(i)));            
        }
    }
    
    final void writeReplacePolymorphismDetectionFeatureInfo(PolymorphismFeatureInfoValue pfiv)
        throws ObjectStreamException {
        pfiv.mainStart = mainPos;
        pfiv.consensusStart = consensusPos;
        pfiv.alignStart = alignStart;
        pfiv.alignEnd = alignEnd;
        pfiv.referenceSymbols = mainSymbols;
        pfiv.alleleVariations = alleleVariations;
        pfiv.coverage = coverage;
        pfiv.isComplex = isComplex;
        pfiv.variationCounts = variationCounts;

        // The new lists keep the value object from sharing the overlap list itself, although the
        // arrays above are still shared by reference.
        pfiv.overlappingFeatureNames = new ArrayList<String>(Pair.getLeftList(overlappingFeatures));
        pfiv.overlappingFeatureTypes = new ArrayList<String>(Pair.getRightList(overlappingFeatures));
    }
}
