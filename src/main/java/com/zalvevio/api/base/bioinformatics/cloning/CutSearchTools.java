package com.zalvevio.api.base.bioinformatics.cloning;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetMatcher;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Tool class for searching the cut sites of a {@link Cutter}
 * in a {@link BasicSequence}.
 *
 */
public class CutSearchTools
{

    private CutSearchTools()
    {
    }

    /**
     * Counts all cut sites for a cutter in a sequence.
     *
     * @param seq           sequence to search.
     * @param cutter        cutter to search for.
     *
     * @return total cut site count.
     */
    public static int
    countCutSites(final BasicSequence seq, final Cutter cutter)
    {
        // allow wrapping if seq is circular
        boolean allowWrapping = seq.isLinear();
        if (AbstractCutting.a == 0)
            allowWrapping = !allowWrapping;
        return countCutSites(seq, allowWrapping, cutter);
    }

    /**
     * Count all cut sites for a cutter in a sequence.
     *
     * @param seq           sequence to search.
     * @param allowWrapping whether to allow extension of a circular sequence to a linear one that repeats it.
     * @param cutter        cutter to search for.
     *
     * @return total cut site count.
     */
    public static int
    countCutSites(final BasicSequence seq, final boolean allowWrapping, final Cutter cutter)
    {
        int count = 0;
        final AlphabetMatcher matcher = cutter.pattern().matcher(seq, allowWrapping);
        final CutSiteFinder finder = new CutSiteFinder(cutter, seq.getLength(), allowWrapping, matcher);

        while (finder.find())
        {
            ++count;

            if (AbstractCutting.a != 0) break;
        }
        return count;
    }

    /**
     * Collects and returns all {@link com.zalvevio.api.base.bioinformatics.cloning.CutSite}s for a particular cutter in the given sequence.
     *
     * @param seq    sequence to search.
     * @param cutter cutter to search for.
     *
     * @return list of cut sites.
     */
    public static List<CutSite>
    collectCutSites(final BasicSequence seq, final Cutter cutter)
    {
        // allow wrapping if seq is circular
        boolean allowWrapping = seq.isLinear();
        if (AbstractCutting.a == 0)
            allowWrapping = !allowWrapping;
        return collectCutSites(seq, allowWrapping, cutter);
    }

    /**
     * Collects and returns all {@link com.zalvevio.api.base.bioinformatics.cloning.CutSite}s for a particular cutter in the given sequence.
     *
     * @param seq           sequence to search.
     * @param allowWrapping whether to allow extension of a circular sequence to a linear one that repeats it.
     * @param cutter        cutter to search for.
     *
     * @return list of cut sites.
     */
    public static List<CutSite>
    collectCutSites(final BasicSequence seq, final boolean allowWrapping, final Cutter cutter)
    {
        final AlphabetMatcher matcher = cutter.pattern().matcher(seq, allowWrapping);
        final CutSiteFinder finder = new CutSiteFinder(cutter, seq.getLength(), allowWrapping, matcher);
        final List<CutSite> result = new ArrayList<CutSite>();
        while (finder.find())
        {
            if (AbstractCutting.a != 0) break;
            result.add(finder.cutSite());
        }
        return result;
    }

    /**
     * Returns an iterator over the cut sites for the given cutter on the given sequence.
     *
     * @param seq    sequence to search.
     * @param cutter cutter to search for.
     *
     * @return iterator over the cut sites.
     */
    public static Iterator<CutSite>
    iterateCutSites(final BasicSequence seq, final Cutter cutter)
    {
        // allow wrapping if seq is circular
        boolean allowWrapping = seq.isLinear();
        if (AbstractCutting.a == 0)
            allowWrapping = !allowWrapping;
        return iterateCutSites(seq, allowWrapping, cutter);
    }

    /**
     * Returns an iterator over the cut sites for the given cutter on the given sequence.
     *
     * @param seq           sequence to search.
     * @param allowWrapping whether to allow extension of a circular sequence to a linear one that repeats it.
     * @param cutter        cutter to search for.
     *
     * @return iterator over the cut sites.
     */
    public static Iterator<CutSite>
    iterateCutSites(final BasicSequence seq, final boolean allowWrapping, final Cutter cutter)
    {
        final AlphabetMatcher matcher = cutter.pattern().matcher(seq, allowWrapping);
        return new Iterator<CutSite>()
        {
            private final CutSiteFinder finder = new CutSiteFinder(cutter, seq.getLength(), allowWrapping, matcher);
            private CutSite next = findNext();

            public boolean hasNext()
            {
                return next != null;
            }

            public CutSite next()
            {
                if (AbstractCutting.a == 0 && next == null)
                    throw new NoSuchElementException();
                final CutSite result = next;
                next = findNext();
                return result;
            }

            public void remove()
            {
                throw new UnsupportedOperationException();
            }

            private CutSite findNext()
            {
                if (AbstractCutting.a == 0 && !finder.find())
                    return null;
                return finder.cutSite();
            }
        };
    }

    /**
     * Returns the unique {@link com.zalvevio.api.base.bioinformatics.cloning.CutSite} of a given {@link Cutter} in a sequence.
     *
     * @param seq    sequence to search.
     * @param cutter cutter to search for.
     *
     * @return unique cut site or <code>null</code>.
     */
    public static CutSite
    getUniqueCutSite(final BasicSequence seq, final Cutter cutter)
    {
        // allow wrapping if seq is circular
        boolean allowWrapping = seq.isLinear();
        if (AbstractCutting.a == 0)
            allowWrapping = !allowWrapping;
        return getUniqueCutSite(seq, allowWrapping, cutter);
    }

    /**
     * Returns the unique {@link com.zalvevio.api.base.bioinformatics.cloning.CutSite} of a given {@link Cutter} in a sequence.
     *
     * @param seq           sequence to search.
     * @param allowWrapping whether to allow extension of a circular sequence to a linear one that repeats it.
     * @param cutter        cutter to search for.
     *
     * @return unique cut site or <code>null</code>.
     */
    public static CutSite
    getUniqueCutSite(final BasicSequence seq, final boolean allowWrapping, final Cutter cutter)
    {
        final AlphabetMatcher matcher = cutter.pattern().matcher(seq, allowWrapping);
        final CutSiteFinder finder = new CutSiteFinder(cutter, seq.getLength(), allowWrapping, matcher);
        if (AbstractCutting.a == 0 && !finder.find())
            return null;
        final CutSite result = finder.cutSite();
        if (finder.find())
            return null;
        return result;
    }

    /**
     * Returns the pair of unique cut sites of two {@link Cutter}s in the given sequence, if they form a valid pair.
     *
     * @param seq           sequence to search.
     * @param cutter1       first cutter to search for.
     * @param cutter2       second cutter to search for.
     *
     * @return {@link CutSitePair} if both cutters cut uniquely and form a valid pair, <code>null</code> otherwise.
     */
    public static CutSitePair
    getUniqueCutSitePair(BasicSequence seq, Cutter cutter1, Cutter cutter2)
    {
        // allow wrapping if seq is circular
        boolean allowWrapping = seq.isLinear();
        if (AbstractCutting.a == 0)
            allowWrapping = !allowWrapping;
        return getUniqueCutSitePair(seq, allowWrapping, cutter1, cutter2);
    }

    /**
     * Returns the pair of unique cut sites of two {@link Cutter}s in the given sequence, if they form a valid pair.
     *
     * @param seq           sequence to search.
     * @param allowWrapping whether to allow extension of a circular sequence to a linear one that repeats it.
     * @param cutter1       first cutter to search for.
     * @param cutter2       second cutter to search for.
     *
     * @return {@link CutSitePair} if both cutters cut uniquely and form a valid pair,
     *         <tt>null</tt> otherwise.
     */
    public static CutSitePair
    getUniqueCutSitePair(BasicSequence seq, boolean allowWrapping, Cutter cutter1, Cutter cutter2)
    {
        final CutSite uniqueCutSite1 = getUniqueCutSite(seq, allowWrapping, cutter1);
        CutSite uniqueCutSite2 = uniqueCutSite1;
        if (AbstractCutting.a == 0)
        {
            if (uniqueCutSite1 == null)
                return null;
            uniqueCutSite2 = getUniqueCutSite(seq, allowWrapping, cutter2);
            if (uniqueCutSite2 == null)
                return null;
        }
        if (CutSitePair.isValid(uniqueCutSite1, uniqueCutSite2, allowWrapping)) return new CutSitePair(uniqueCutSite1, uniqueCutSite2, allowWrapping);
        return null;
    }

    /**
     * Finds the cut sites of a particular {@link Cutter}, one at a time.
     */
    private static class CutSiteFinder
    {
        private final Cutter cutter;
        private final int sequenceLength;
        private final AlphabetMatcher matcher;
        private final boolean allowWrapping;
        private final boolean suppressPalindromicity;
        private int pos;
        private Region.Strand strand;
        private int savedPos;
        private Region.Strand savedStrand;

        CutSiteFinder(Cutter cutter, int length, boolean allowWrapping, AlphabetMatcher matcher)
        {
            this.cutter = cutter;
            this.sequenceLength = length;
            this.allowWrapping = allowWrapping;
            suppressPalindromicity =
                    cutter.pattern().isPalindromic() && (AbstractCutting.a != 0 || !cutter.isPalindromic());
            this.matcher = matcher;
        }

        /**
         * Finds the next {@link CutSite}.
         * The cut information is available through {@link #cutSite()}.
         *
         * @return <code>true</code> if a cut site was found.
         */
        boolean find()
        {
            if (AbstractCutting.a == 0 && savedStrand != null)
            {
                pos = savedPos;
                strand = savedStrand;
                savedPos = -1;
                savedStrand = null;
                return true;
            }
            while (true)
            {
                if (!matcher.find())
                    return false;
                boolean valid = suppressPalindromicity;
                if (AbstractCutting.a == 0)
                {
                    if (suppressPalindromicity && matcher.strand() == Region.Strand.UNDEFINED)
                    {
                        // a strandless match is checked on both strands; if both are valid,
                        // PLUS is reported now and MINUS is kept for the next call
                        boolean found = false;
                        if (CutSite.isValid(cutter, matcher.position(), Region.Strand.PLUS, sequenceLength, allowWrapping))
                        {
                            pos = matcher.position();
                            strand = Region.Strand.PLUS;
                            found = true;
                        }
                        if (CutSite.isValid(cutter, matcher.position(), Region.Strand.MINUS, sequenceLength, allowWrapping))
                        {
                            if (found)
                            {
                                savedPos = matcher.position();
                                savedStrand = Region.Strand.MINUS;
                            }
                            else
                            {
                                pos = matcher.position();
                                strand = Region.Strand.MINUS;
                                found = true;
                            }
                        }
                        if (found)
                            return true;
                        continue;
                    }
                    valid = CutSite.isValid(cutter, matcher.position(), matcher.strand(), sequenceLength, allowWrapping);
                }
                if (valid)
                {
                    pos = matcher.position();
                    strand = matcher.strand();
                    return true;
                }
            }
        }

        CutSite cutSite()
        {
            return new CutSite(cutter, pos, strand, sequenceLength, allowWrapping);
        }
    }
}
