/*
 * Turns an ordered run of cut sites into the pieces of a sequence between them. getFragments gives
 * a FragmentIterator the caller's sites and the sequence's end sites from OverhangTools. The
 * iterator pairs each site with the one before it and hands each pair to cutOut. cutOut takes the
 * subsequence from the first site's earlier cut to the second site's later cut and annotates the
 * single stranded ends the two sites leave on it.
 */
package com.zalvevio.api.base.bioinformatics.cloning;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.zalvevio.api.base.util.Comprehension;
import java.util.Collections;

/** Cuts sequences into the fragments that cut sites give, with their single stranded overhangs. */
public final class RestrictionTools {

    private RestrictionTools() {
    }

    /**
     * @param cutSites the sites in the order of the sequence
     * @return the fragments between the sequence's ends (with any overhangs they have) and the cuts
     */
    public static Iterator<Sequence> getFragments(Sequence sequence, Iterator<CutSite> cutSites) {
        // Where the sequence has no overhang site at an end, FragmentIterator puts a blunt cut at
        // that end instead, so the first fragment starts at 0 and the last ends at the sequence
        // length.
        return new FragmentIterator(cutSites, OverhangTools.getOverhangCutSite(sequence, SequenceEnd.THREE_PRIME), sequence,
                OverhangTools.getOverhangCutSite(sequence, SequenceEnd.FIVE_PRIME));
    }

    /** @return the fragment between the two cut sites, its overhangs annotated */
    public static Sequence cutOut(Sequence sequence, CutSitePair pair) {
        CutSite first = pair.getFirst();
        CutSite second = pair.getSecond();
        int length = sequence.getLength();
        // Taking the outer cuts keeps both overhangs on the fragment: with first cuts 1 and 5 and
        // second cuts 20 and 24, the region runs from 1 to 24.
        int start = first.getFirstCut();
        int end = second.getLastCut();
        Region region;
        // A wrapping pair whose end lies before its start runs across the origin: on length 100
        // with start 90 and end 10, the pieces are 90 to 100 and 0 to 10, 20 residues in all.
        if (end > start || !pair.isWrapping()) {
            region = new Region(start, end);
        } else {
            List<Interval> pieces = new ArrayList<Interval>();
            pieces.add(new SimpleInterval(start, length, Region.STRAND_PLUS));
            pieces.add(new SimpleInterval(0, end, Region.STRAND_PLUS));
            region = new Region(pieces);
        }
        Sequence fragment = sequence.getSubsequence(region);
        // The overhang is as long as the gap between the two cuts, 4 for cuts 1 and 5; it is on
        // the plus strand when the upper cut comes first.
        int fivePrime = first.getLastCut() - first.getFirstCut();
        OverhangTools.annotateOverhang(fragment, SequenceEnd.FIVE_PRIME, fivePrime,
                first.getUpperCut() < first.getLowerCut() ? Region.STRAND_PLUS : Region.STRAND_MINUS);
        // At the three prime end the strand test is reversed: the plus strand overhangs when its
        // cut is the later one.
        int threePrime = second.getLastCut() - second.getFirstCut();
        OverhangTools.annotateOverhang(fragment, SequenceEnd.THREE_PRIME, threePrime,
                second.getUpperCut() > second.getLowerCut() ? Region.STRAND_PLUS : Region.STRAND_MINUS);
        return fragment;
    }

    /**
     * Keeps the site that ended the last fragment in prev, so each site closes one fragment and
     * opens the next.
     */
    static class FragmentIterator implements Iterator<Sequence> {

        private final Iterator<CutSite> inner;
        private CutSite prev;

        final Iterator cutSites;
        final CutSite threePrimeOverhang;
        final Sequence sequence;
        final CutSite fivePrimeOverhang;

        FragmentIterator(Iterator cutSites, CutSite cutSite, Sequence sequence, CutSite cutSite2) {
            this.cutSites = cutSites;
            this.threePrimeOverhang = cutSite;
            this.sequence = sequence;
            this.fivePrimeOverhang = cutSite2;
            Iterator rest;
            CutSite singleton;
            Iterator cutSiteIterator;
            cutSiteIterator = this.cutSites;
            if (this.threePrimeOverhang == null) {
                singleton = CutSite.createBluntDummy(sequence.getLength(), sequence.getLength());
            } else {
                singleton = this.threePrimeOverhang;
            }
            // The closing site at the three prime end is handed over as a one-element iterator,
            // after the caller's sites.
            rest = Collections.singleton(singleton).iterator();

            inner = Comprehension.flattenIterators(cutSiteIterator, rest);

            if (this.fivePrimeOverhang == null) {
                prev = CutSite.createBluntDummy(0, sequence.getLength());
            } else {
                prev = this.fivePrimeOverhang;
            }
        }

        public Sequence next() {
            final CutSite next = inner.next();
            // Pairs are built without wrapping, so sites out of order or overlapping, where prev's
            // later cut lies after next's earlier cut, throw IllegalArgumentException.
            Sequence fragment = RestrictionTools.cutOut(sequence, new CutSitePair(prev, next, false));
            prev = next;
            return fragment;
        }

        public boolean hasNext() {
            return inner.hasNext();
        }

        /**
         * Fragments cannot be removed.
         */
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
