/*
 * Static helpers for restriction-site cut markers. CutPositions holds a cutter's cut offsets from
 * the start of its recognition site; mirrored rewrites them for a site on the minus strand, and
 * plusCutsOf shifts the result to sequence positions. find walks the hits of each cutter whose
 * list is non-null and shown. It keeps the nearest cut within a tolerance as a CutMarker and the
 * closest cuts on either side of the looked-up position, and returns both as a CutHit.
 * createRegion and createHitRegion turn a marker or a hit into a region, passed through
 * RegionTools.getCircularized on non-linear sequences.
 */
package com.zalvevio.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.RestrictionHit;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutter;
import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.RestrictionSiteInfoProvider;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;

import java.util.List;

/**
 * Cut positions of restriction sites and the lookup of the cut under the mouse.
 */
final class CutMarkers {

    private CutMarkers() {
    }

    /** The cuts of a cutter relative to the start of its recognition site. */
    static final class CutPositions {
        final SequenceCutter cutter;
        final int[] plusCuts;
        final int[] minusCuts;
        /** First and last cut over both strands. */
        final int start;
        final int end;
        final int minPlus;
        final int maxPlus;
        final int minMinus;
        final int maxMinus;

        CutPositions(SequenceCutter cutter, int[] plusCuts, int[] minusCuts) {
            this.cutter = cutter;
            this.plusCuts = plusCuts;
            this.minusCuts = minusCuts;
            this.minPlus = min(plusCuts);
            this.maxPlus = max(plusCuts);
            this.minMinus = min(minusCuts);
            this.maxMinus = max(minusCuts);
            // An empty array gives MAX_VALUE as its minimum and MIN_VALUE as its maximum, so an
            // empty strand drops out of start and end. With both strands empty, s exceeds e and
            // both become 0. Plus cuts {1} and minus cuts {5} give start 1 and end 5.
            int s = Math.min(minPlus, minMinus);
            int e = Math.max(maxPlus, maxMinus);
            if (s > e) {
                s = 0;
                e = 0;
            }
            this.start = s;
            this.end = e;
        }

        private static int min(int[] a) {
            int m = Integer.MAX_VALUE;
            for (int v : a) {
                m = Math.min(m, v);
            }
            return m;
        }

        private static int max(int[] a) {
            int m = Integer.MIN_VALUE;
            for (int v : a) {
                m = Math.max(m, v);
            }
            return m;
        }
    }

    /** A cut marker drawn for one hit of a cutter. */
    static final class CutMarker {
        final SequenceCutter cutter;
        final SequenceCutter enzyme;
        final int index;
        final RestrictionHit hit;
        final RestrictionHit position;
        final double offset;
        final boolean mirrored;

        CutMarker(SequenceCutter cutter, int index, RestrictionHit hit, double offset, boolean mirrored) {
            this.cutter = cutter;
            this.enzyme = cutter;
            this.index = index;
            this.hit = hit;
            this.position = hit;
            this.offset = offset;
            this.mirrored = mirrored;
        }
    }

    /**
     * The result of a lookup: the marker under the mouse, if any, and the fragment between the
     * nearest cuts around the position, if any.
     */
    static final class CutHit {
        final CutMarker marker;
        final boolean inFragment;
        final Integer fragmentStart;
        final Integer fragmentEnd;
        final boolean wrapped;

        CutHit(CutMarker marker, boolean inFragment, Integer fragmentStart, Integer fragmentEnd, boolean wrapped) {
            this.marker = marker;
            this.inFragment = inFragment;
            this.fragmentStart = fragmentStart;
            this.fragmentEnd = fragmentEnd;
            this.wrapped = wrapped;
        }
    }

    /** The cuts of a site on the minus strand: mirrored in the pattern, strands swapped. */
    static CutPositions mirrored(CutPositions positions) {
        int length = positions.cutter.getPattern().length();
        int[] plus = new int[positions.minusCuts.length];
        for (int i = 0; i < plus.length; i++) {
            // An offset from the site start becomes its distance from the site end, and the
            // strands swap. With a pattern of length 6, a minus cut at 5 becomes a plus cut at 1.
            plus[i] = length - positions.minusCuts[i];
        }
        int[] minus = new int[positions.plusCuts.length];
        for (int i = 0; i < minus.length; i++) {
            minus[i] = length - positions.plusCuts[i];
        }
        return new CutPositions(positions.cutter, plus, minus);
    }

    /** The cuts on the plus strand of the hit, as sequence positions. */
    static int[] plusCutsOf(SequenceCutter cutter, RestrictionHit hit) {
        CutPositions positions = new CutPositions(cutter, cutter.getCutsOnPlusStrand(), cutter.getCutsOnMinusStrand());
        if (!hit.isOnPosStrand()) {
            positions = mirrored(positions);
        }
        // The clone keeps the cutter's own plus-cut array, used directly for plus-strand hits,
        // from being shifted. A plus-strand hit at 100 with a plus cut at 1 yields 101.
        int[] cuts = positions.plusCuts.clone();
        for (int i = 0; i < cuts.length; i++) {
            cuts[i] += hit.getPos();
        }
        return cuts;
    }

    /** The recognition site of the marker's hit as a region. */
    static Region createRegion(Sequence sequence, boolean strandSpecific, CutMarker marker) {
        if (marker == null) {
            return null;
        }
        int pos = marker.hit.getPos();
        // The strand is undefined unless strandSpecific is set; then it follows the hit's strand.
        Region.Strand strand = !strandSpecific ? Region.STRAND_UNDEFINED : marker.hit.isOnPosStrand() ? Region.STRAND_PLUS : Region.STRAND_MINUS;
        // The region spans the recognition site, from the hit position over the pattern's length.
        Region region = new Region(pos, pos + marker.cutter.getPattern().length(), strand);
        if (!sequence.isLinear()) {
            region = RegionTools.getCircularized(region, sequence.getLength());
        }
        return region;
    }

    /** The fragment between the cuts around the looked-up position, or null when there is none. */
    static Region createHitRegion(Sequence sequence, boolean strandSpecific, CutHit hit) {
        if (hit == null || !hit.inFragment || hit.fragmentStart == null || hit.fragmentEnd == null) {
            return null;
        }
        int length = sequence.getLength();
        int start = hit.fragmentStart.intValue();
        int end = hit.fragmentEnd.intValue();
        if (hit.wrapped) {
            // A wrapped fragment runs from the last cut across the origin, so its end moves on by
            // one sequence length. With length 1000, cuts at 900 and 50 give 900 to 1050.
            end += length;
        }
        // An empty or reversed range gives no region.
        if (end <= start) {
            return null;
        }
        Region region = new Region(start, end, Region.STRAND_UNDEFINED);
        if (!sequence.isLinear()) {
            region = RegionTools.getCircularized(region, length);
        }
        return region;
    }

    /** Lookup on a linear view; coordinate and tolerance are x values. */
    static CutHit findHit(Sequence sequence, boolean circular, RestrictionSiteInfoProvider infoProvider, PositionProvider positionProvider,
            double scale, double coordinate, double tolerance) {
        // findHit and findCut share find. The position provider passed in alone turns the
        // coordinate into a position and each cut back into a coordinate.
        return find(sequence, circular, infoProvider, positionProvider, scale, coordinate, tolerance);
    }

    /** Lookup on a circular view; coordinate and tolerance are angles. */
    static CutHit findCut(Sequence sequence, boolean circular, RestrictionSiteInfoProvider infoProvider, PositionProvider positionProvider,
            double scale, double angle, double tolerance) {
        return find(sequence, circular, infoProvider, positionProvider, scale, angle, tolerance);
    }

    private static CutHit find(Sequence sequence, boolean circular, RestrictionSiteInfoProvider infoProvider, PositionProvider positionProvider,
            double scale, double coordinate, double tolerance) {
        List<RestrictionHit>[] cuts = infoProvider.getCuts(sequence);
        if (cuts == null) {
            // Without cut lists there is no marker and no fragment.
            return new CutHit(null, false, null, null, false);
        }
        int position = positionProvider.getPosition(coordinate, scale);
        int length = sequence.getLength();
        // Cuts wrap around when the view is circular or the sequence isn't linear.
        boolean wraps = circular || !sequence.isLinear();
        CutMarker best = null;
        double bestDistance = tolerance;
        int before = Integer.MIN_VALUE;
        int after = Integer.MAX_VALUE;
        int first = Integer.MAX_VALUE;
        int last = Integer.MIN_VALUE;
        SequenceCutter[] cutters = infoProvider.getCutters();
        // cuts[i] is read together with cutters[i] and shouldShow(i), so the provider's arrays
        // must share one order.
        for (int i = 0; i < cuts.length; i++) {
            if (cuts[i] == null || !infoProvider.shouldShow(i)) {
                continue;
            }
            for (RestrictionHit hit : cuts[i]) {
                for (int cut : plusCutsOf(cutters[i], hit)) {
                    if (wraps) {
                        // The double modulo maps any cut into 0..length-1, negatives included.
                        // With length 1000, -3 becomes 997 and 1002 becomes 2.
                        cut = ((cut % length) + length) % length;
                    }
                    double distance = Math.abs(positionProvider.getCoordinate(cut, scale) - coordinate);
                    // The search starts at the tolerance, so only cuts within it can become the
                    // marker. Because the test is <=, a later cut at an equal distance replaces an
                    // earlier one.
                    if (distance <= bestDistance) {
                        bestDistance = distance;
                        // mirrored is set for minus-strand hits, and the offset is 0 here.
                        best = new CutMarker(cutters[i], i, hit, 0.0, !hit.isOnPosStrand());
                    }
                    // before ends as the largest cut at or left of the position, and after as the
                    // smallest cut right of it.
                    if (cut <= position && cut > before) {
                        before = cut;
                    }
                    if (cut > position && cut < after) {
                        after = cut;
                    }
                    first = Math.min(first, cut);
                    last = Math.max(last, cut);
                }
            }
        }
        // No shown cut was seen, so best is still null and no fragment is given.
        if (first == Integer.MAX_VALUE) {
            return new CutHit(best, false, null, null, false);
        }
        boolean wrapped = false;
        // Before the first cut, the position is bracketed by the last cut when cuts wrap (flagged
        // as wrapped), otherwise by 0. Past the last cut, it is bracketed by the first cut or by
        // the length. With cuts at 200 and 600 in length 1000 and position 100, a linear view
        // gives 0 to 200, and a wrapping one gives 600 to 200, wrapped, which createHitRegion
        // turns into 600 to 1200.
        if (before == Integer.MIN_VALUE) {
            if (wraps) {
                before = last;
                wrapped = true;
            } else {
                before = 0;
            }
        }
        if (after == Integer.MAX_VALUE) {
            if (wraps) {
                after = first;
                wrapped = true;
            } else {
                after = length;
            }
        }
        return new CutHit(best, true, Integer.valueOf(before), Integer.valueOf(after), wrapped);
    }
}
