/*
 * Keeps and reads single-stranded features that mark a sequence's overhang at one end.
 * annotateOverhang changes the passed sequence in place, replacing the feature anchored at the
 * chosen end. getOverhangFeature, getOverhangInterval and getOverhangCutSite look that feature up
 * again. All of them select features with the same isOverhangFeature test, so what
 * annotateOverhang writes is what the readers find.
 */
package com.zalvevio.api.base.bioinformatics.cloning;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Utilities used for creating and detect overhangs.
 *
 */
public class OverhangTools {
    /**
     * This name is used to annotate overhangs as {@link Feature}s.
     */
    private static final String SINGLE_STRANDED_NAME = decode("");


    /**
     * Not instantiable; every member is static.
     */
    private OverhangTools() {}

    /**
     * Add and remove single-stranded features to and from {@code sequence} to make it correspond to the given
     * sticky-end-sequences.
     *
     * @param length may be zero indicating no overhang must be annotated.
     */
    public static void annotateOverhang(Sequence sequence, SequenceEnd end, int length, Region.Strand strand) {
        final int sequenceLength = sequence.getLength();
        Interval overhangInterval = null;
        // A zero or negative length computes no interval, so the call only removes any existing
        // feature at this end.
        if (0 < length) {
            // The strand is needed to build the anchored interval, so an undefined strand is
            // rejected before any feature is touched.
            if (strand == Region.STRAND_UNDEFINED)
                throw new IllegalArgumentException(MESSAGES[1]);
            overhangInterval = end.getAnchoredInterval(length, sequenceLength, strand);
        }
        // The overhang already at the opposite end must not share positions with the new one; on a
        // clash the sequence is left unchanged.
        Interval overhangInterval2 = getOverhangInterval(sequence, end.other());
        if (overhangInterval != null && overhangInterval2 != null && overhangInterval.isIntersecting(overhangInterval2)) {
            throw new IllegalStateException(MESSAGES[0] + overhangInterval2);
        }
        List<Feature> overhangFeatures = new ArrayList<>();
        // Matching features are collected first and removed after the loop, so the feature set is
        // not modified while its iterator is in use.
        for (Iterator<Feature> i = sequence.getFeatureIterator(FeatureTypes.SINGLE_STRANDED); i.hasNext(); ) {
            Feature feature = i.next();
            boolean isOverhangFeature = isOverhangFeature(feature, end, sequenceLength);
            if (isOverhangFeature) overhangFeatures.add(feature);
        }
        sequence.removeFeatures(overhangFeatures);
        // Same test as above, so overhangInterval is non-null here.
        if (0 < length) {
            sequence.addFeature(new Feature(SINGLE_STRANDED_NAME, new Region(overhangInterval),
                    FeatureTypes.SINGLE_STRANDED));
        }
    }

    /**
     * Returns the first single-stranded feature that passes isOverhangFeature for this end, or
     * null if none does.
     */
    public static Feature getOverhangFeature(BasicSequence sequence, SequenceEnd end) {
        final int sequenceLength = sequence.getLength();
        for (Iterator<Feature> i = sequence.getFeatureIterator(FeatureTypes.SINGLE_STRANDED); i.hasNext(); ) {
            final Feature feature = i.next();
            boolean isOverhangFeature = isOverhangFeature(feature, end, sequenceLength);
            if (isOverhangFeature) return feature;
        }
        return null;
    }

    private static boolean isOverhangFeature(Feature feature, SequenceEnd end, int sequenceLength) {
        Region region = feature.getRegion();
        // A feature counts only if its strand is defined, its region is a single interval, and
        // that interval is anchored at the given end.
        boolean r = region.getStrand() == Region.STRAND_UNDEFINED;
        r = r || !region.isSingleInterval();
        r = r || !end.isAnchored(region.getIntervalAt(0), sequenceLength);
        return !r;
    }

    /**
     * Null when the end has no overhang feature; otherwise that feature's only interval.
     */
    public static Interval getOverhangInterval(BasicSequence sequence, SequenceEnd end) {
        final Feature feature = getOverhangFeature(sequence, end);
        if (feature == null) return null;
        final Region region = feature.getRegion();
        return region.getIntervalAt(0);
    }


    /**
     * Expresses the overhang as a plus-strand cut site at its first position, with an empty
     * recognition sequence; null if there is no overhang.
     */
    public static CutSite getOverhangCutSite(BasicSequence sequence, SequenceEnd end) {
        final Interval overhangInterval = getOverhangInterval(sequence, end);
        if (overhangInterval == null) return null;
        final int firstPos = overhangInterval.getFirstPos().getMin();
        final int lastPos = overhangInterval.getLastPos().getMax();
        final boolean fwd = overhangInterval.getStrand() == Region.STRAND_PLUS;
        // The span is lastPos - firstPos, e.g. 3 for positions 10 to 13. It goes in the cutter's
        // third argument for a plus-strand overhang at the five-prime end or a non-plus one at the
        // other end, otherwise in the second.
        if (fwd == (end == SequenceEnd.FIVE_PRIME)) {
            return new CutSite(new SimpleCutter(new byte[0], 0, lastPos - firstPos),
                    firstPos, Region.STRAND_PLUS, sequence.getLength(), false);
        } else {
            return new CutSite(new SimpleCutter(new byte[0], lastPos - firstPos, 0),
                    firstPos, Region.STRAND_PLUS, sequence.getLength(), false);
        }
    }


    /**
     * Index 0 is the overlap error, followed by the clashing interval; index 1 is the
     * undefined-strand error.
     */
    private static final String[] MESSAGES = new String[]{
            decode(""),
            decode(""),
    };

    /**
     * Decodes a string constant that is stored in obfuscated form.
     */
    private static String decode(String s) {
        // Each char is XORed with one of five keys picked by its position modulo 5, so decoding a
        // result again restores the input; the returned string is interned.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int k;
            switch (i % 5) {
                case 0:
                    k = 32;
                    break;
                case 1:
                    k = 73;
                    break;
                case 2:
                    k = 50;
                    break;
                case 3:
                    k = 30;
                    break;
                default:
                    k = 65;
                    break;
            }
            chars[i] = (char) (chars[i] ^ k);
        }
        return new String(chars).intern();
    }
}
