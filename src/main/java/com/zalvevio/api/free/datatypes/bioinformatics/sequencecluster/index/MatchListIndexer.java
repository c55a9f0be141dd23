/*
 * Presents a MatchList as a multi-row alignment, with each match as one row identified by an
 * IndexSequenceLocator holding its index in the list. Nearly every coordinate query is passed to
 * the GlobalAlignment together with the includeEnds flag fixed at construction, so lengths,
 * starts, ends and positions all follow one convention. The alignment-column iterator asks the
 * global alignment for the candidate match range, then uses the covering tests to skip matches
 * with no residue at that column. The two special cluster locators are rejected by every row query
 * that calls checkLocator. Any other locator is cast to IndexSequenceLocator.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.index;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.base.util.primitive.ints.IntegerCollections;
import com.zalvevio.api.base.util.primitive.ints.IntegerList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.AlignmentColumnEntry;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.DefaultAlignmentColumnEntry;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.DefaultSingleIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.IndexSequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SimpleAlignmentColumnEntry;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.LocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterTools;

import java.util.Collections;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An indexer for MatchLists
 */

public final class MatchListIndexer implements MultiIndexer {


    private final MatchList matchList;
    private final GlobalAlignment globalAlignment;
    /**
     * Computed once in the constructor, false exactly when the global alignment is a
     * DefaultSequenceClusterGlobalAlignment, and it then disables getAlignmentPosition.
     */
    private final boolean knowsAlignmentPositions;
    /**
     * Forwarded unchanged to every GlobalAlignment query, so two indexers over the same list with
     * different flags can report different lengths and positions.
     */
    private final boolean includeEnds;


    public MatchListIndexer(MatchList list, boolean includeEnds) {
        // Uses the list's own global alignment; a null list fails here with a NullPointerException
        // before any field is set.
        this(list, list.getGlobalAlignment(), includeEnds);
    }



    //#########################
    // Interface MatchListIndexer
    //#########################

    
    /**
     * @return the main global alignment
     */
    public GlobalAlignment getGlobalAlignment() {
        return globalAlignment;
    }

    /**
     * @return a new indexer for the same match list.
     */
    public MatchListIndexer getConcurrentInstance() {
        // The new indexer shares the same match list and global alignment objects and keeps
        // includeEnds; knowsAlignmentPositions is recomputed by the constructor from the same
        // alignment, so it comes out equal.
        return new MatchListIndexer(matchList, globalAlignment, includeEnds);
    }



    /**
     * Create a new indexer for this match list
     * @param matchList the list to index
     * @param globalAlignment associated global alignment
     * @param includeEnds passed on to the global alignment for lengths and positions
     */
    public MatchListIndexer(MatchList matchList, GlobalAlignment globalAlignment, boolean includeEnds) {
        this.matchList = matchList;
        this.globalAlignment = globalAlignment;
        // Rows of any other alignment type support sequence-to-alignment lookups, while this one
        // type makes getAlignmentPosition throw.
        this.knowsAlignmentPositions = !(this.globalAlignment instanceof DefaultSequenceClusterGlobalAlignment);
        this.includeEnds = includeEnds;
    }




    //#########################
    // Interface AlignmentIndexer
    //#########################


    /**
     * Get all elements at an alignment position
     * @param alignmentPosition index
     * @return entries for the matches covering the position
     * @throws IndexOutOfBoundsException if the position is outside the alignment
     */

    public Iterator<AlignmentColumnEntry> getAlignmentColumn(int alignmentPosition) {

        // Column indices are zero-based and bounded by the includeEnds-dependent length, so
        // position getLength() itself is rejected.
        if (alignmentPosition < 0 || alignmentPosition >= getLength())  {
            throw new IndexOutOfBoundsException(strings[4] + alignmentPosition + strings[3] + getLength() + "");
        }

        // Asks for matches intersecting the one-column half-open interval [alignmentPosition,
        // alignmentPosition + 1); the result is an inclusive index range n1..n2.
        DoubleInt range =  globalAlignment.getIntersectingMatches(includeEnds,alignmentPosition, alignmentPosition + 1);

        // An inverted range such as n1 = 3, n2 = 2 means no match intersects the column, so an
        // empty iterator is returned.
        if (range.n2 < range.n1) {
            return Collections.<AlignmentColumnEntry>emptyList().iterator();
        }



        return new Iterator<AlignmentColumnEntry>(){

            // Primed with the first covering match so hasNext can answer with a plain comparison.
            // For example, with n1 = 2, n2 = 4 and match 3 not covering, the iterator yields 2 and
            // then 4, after which next becomes 5 and hasNext is false.
            private int next = findNext(range.n1);

            public boolean hasNext() {
                return next <= range.n2;
            }

            public AlignmentColumnEntry next()
            {

                AlignmentColumnEntry result;

                if (next > range.n2)  {
                   throw new NoSuchElementException();
                }

                // The child count decides the entry type: a single child gives one position,
                // several children give an array of positions.
                int count = globalAlignment.getMatchChildCount(next);

                IndexSequenceLocator locator = IndexSequenceLocator.valueOf(next);

                if (count == 1) {
                    // With only one child, child 0 is used without a per-child covering test,
                    // since findNext already established that the match covers the column.
                    result = new SimpleAlignmentColumnEntry(alignmentPosition, locator,
                            getSequencePosition(locator, 0, alignmentPosition));
                    next = findNext(next + 1);
                    return result;
                }

                IntegerList positions = IntegerCollections.mutableListOf();

                // Only children that individually cover the column contribute a position, so the
                // array can be shorter than the child count.
                for (int i = 0; i < count; i++)  {
                    if (isCovering(locator, i, alignmentPosition)) {
                        positions.add(getSequencePosition(locator, i, alignmentPosition));
                    }
                }

                result = new DefaultAlignmentColumnEntry(alignmentPosition, locator, positions.toArray());
                // Advance past the current match before returning, so the next call starts its
                // search at the following index.
                next = findNext(next + 1);
                return result;
            }


            public void remove() {
                throw new UnsupportedOperationException();
            }

            // first match index from next1 on that covers the column, or range.n2 + 1 if none
            private int findNext(int next1) {
                while (next1 <= range.n2) {
                    if (isCovering(IndexSequenceLocator.valueOf(next1), alignmentPosition)) {
                        return next1;
                    }
                    next1++;
                }
                // Returns range.n2 + 1 when nothing is left, which makes hasNext false.
                return next1;
            }

        };
    }


    /**
     * Get the alignment position of a sequence position.
     * @param locator the sequence id
     * @param sequencePosition the sequence position
     * @param after passed on to the global alignment when resolving the position
     * @return the alignment position.
     */
    public int getAlignmentPosition(SequenceLocator locator, int sequencePosition, boolean after) {
        // Special locators throw IllegalArgumentException before the support check, so they fail
        // even when positions are known.
        checkLocator(locator);

        if (knowsAlignmentPositions) {
            return globalAlignment.getAlignmentPositionMatch(includeEnds,((IndexSequenceLocator)locator).index, sequencePosition, after);
        }

        throw new UnsupportedOperationException();
    }

    //#########################
    // Interface BasicIndexer
    //#########################

    
    /**
     * @return the sequence alphabet.
     */
    public Alphabet getAlphabet() {
        // Takes the alphabet from match 0 only.
        return matchList.getMatch(0).getBasicSequence().getAlphabet();
    }


    /**
     * Get the basic sequence associated with a particular locator.
     * @param locator the locator
     * @return the basic sequence
     */
    public BasicSequence getBasicSequence(SequenceLocator locator) {
        checkLocator(locator);


        return matchList.getMatch(((IndexSequenceLocator)locator).index).getBasicSequence();
    }

    /**
     * Compares by identity against the two special locators. Null passes through, which indexOf
     * relies on to mean the end of the list.
     */
    private void checkLocator(SequenceLocator locator) {
        if (locator == ClusterSpecialLocator.CONSENSUS) {
           throw new IllegalArgumentException(getClass().getName() + strings[0]);
        }

        if (locator == ClusterSpecialLocator.MAIN) {
           throw new IllegalArgumentException(getClass().getName() + strings[0]);
        }
    }

    

    /**
     * @return the length on the coordinate system for the base locator. Length may depend on indexer
     */
    public int getLength() {
        // Every bounds check in this class goes through this value, so changing includeEnds
        // changes which column indices are valid.
        return globalAlignment.getLength(includeEnds);
    }


    /**
     * @return the original object being indexed
     */
    public MatchList getObject() {
        return matchList;
    }



    //#########################
    // Interface MultiIndexer
    //#########################

    
    /**
     * Always throws, this indexer has no main indexer.
     */
    public BasicIndexer getMainIndexer() {
        throw new IllegalStateException(strings[7]);
    }

    /**
     * @return null, this indexer has no main locator.
     */
    public SequenceLocator getMainLocator() {
        return null;
    }

    /**Convert selection to alignment coordinates*/
    public Region getSelection(SequenceLocator locator) {
        // Takes the selection from the row's sequence and, when one exists, maps it into alignment
        // coordinates through a single-row indexer over this row. A row without a selection yields
        // null.
        Region sel = getSequence(locator).getSelection().getRegion();


        if (sel != null)
        {
            return RegionTools.convertToAlignmentCoordinates(sel, new DefaultSingleIndexer(this, locator));
        }


        return null;

    }

    public Sequence getSequence(SequenceLocator locator) {
        checkLocator(locator);

        int index = ((IndexSequenceLocator)locator).index;
        return matchList.getMatch(index).getSequence();
    }

    public int getSequenceChildCount(SequenceLocator locator) {
        checkLocator(locator);

        int index = ((IndexSequenceLocator)locator).index;
        return globalAlignment.getMatchChildCount(index);
    }

    public int getSequenceChildSeparator(SequenceLocator locator, int group) {
        checkLocator(locator);


        // Group 0 always has separator 0 without consulting the match; other groups are read from
        // the match.
        if (group == 0) {
            return 0;
        }


        int index = ((IndexSequenceLocator)locator).index;
        return matchList.getMatch(index).getChildLocalAlignmentSeparator(group);
    }

    public int getSequenceChildIndex(SequenceLocator locator, int group) {
        checkLocator(locator);      

        int index = ((IndexSequenceLocator)locator).index;
        return matchList.getMatch(index).getChildLocalAlignmentIndex(group);
    }

    public int getSequenceCount(boolean includeInvisible, boolean includeEmpty) {

        int last = 0;
        if (includeEmpty) {
            last = matchList.getMatchCount();
        }

        return last;
    }

    public int getSequenceEnd(SequenceLocator locator) {
        checkLocator(locator);

        int index = ((IndexSequenceLocator)locator).index;
        return globalAlignment.getMatchEnd(includeEnds, index);
    }

    public int getSequenceEnd(SequenceLocator locator, int group) {
        checkLocator(locator);
        

        int index = ((IndexSequenceLocator)locator).index;
        return globalAlignment.getMatchEnd(includeEnds, index, group);
    }

    public SequenceLocator getSequenceLocator(BasicSequence sequence) {
        
        // The sequence is looked up by id, and -1 from getMatchNumber means no match in the list
        // carries that id.
        int index = matchList.getMatchNumber(sequence.getId());

        
        if (index == -1) {
            throw new IllegalArgumentException(strings[6] + sequence);
        }

        return IndexSequenceLocator.valueOf(index);
    }

    public Iterator<SequenceLocator> getSequenceLocators(boolean includeInvisible, boolean includeEmpty) {

        int last = 0;
        if (includeEmpty) {
            last = matchList.getMatchCount();
        }

        
        return getSequenceLocators(0, last);
    }


    /**
     * Get all locators for rows between the two locators
     * @param first first locator
     * @param last locator ending the range, or null for the end of the list
     * @return an iterator for the locators between first and last locator
     */
    public Iterator<SequenceLocator> getSequenceLocators(SequenceLocator first, SequenceLocator last) {
        // Null as last maps to the match count, so the iteration runs to the end of the list.
        return getSequenceLocators(indexOf(first), indexOf(last));
    }

    private int indexOf(SequenceLocator locator) {
        checkLocator(locator);

        // Null maps to matchList.getMatchCount(), one past the last valid index; any other
        // non-special locator must be an IndexSequenceLocator or the cast fails.
        int index = locator != null? ((IndexSequenceLocator)locator).index : matchList.getMatchCount();
        return index;
    }


    final SequenceLocator locatorFor(int start) {

        // The inverse of indexOf's null mapping: the match count turns back into null, and any
        // smaller index becomes a locator.
        if (start == matchList.getMatchCount()) {
            return null;
        }

        return IndexSequenceLocator.valueOf(start);
    }


    private Iterator<SequenceLocator> getSequenceLocators(final int first, final int last) {
        
        // The range is half-open, so first == last gives an empty iterator, while last < first is
        // rejected. For example, first = 2 and last = 5 yields locators 2, 3 and 4.
        if (last < first)  {
            throw new IllegalArgumentException(strings[5]);
        }

        return new Iterator<SequenceLocator>() {

            int next = first;

            
            public boolean hasNext() {
                return next < last;
            }

            
            public SequenceLocator next()
            {
                if (next < last) {
                    IndexSequenceLocator sequenceLocator = IndexSequenceLocator.valueOf(next);
                    next++;
                    return sequenceLocator;
                }

                throw new NoSuchElementException();
            }

            
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    public int getSequencePosition(SequenceLocator locator, int child, int pos) {
        checkLocator(locator);

        int alignmentIndex = ((IndexSequenceLocator)locator).index;
        // Delegates the mapping of alignment column pos to a position within the given child of
        // the match.
        int result = globalAlignment.getMatchPosition(includeEnds, alignmentIndex, child, pos);        
        return result;
    }

    public int getSequenceStart(SequenceLocator locator) {
        checkLocator(locator);

        int i = ((IndexSequenceLocator)locator).index;
        return globalAlignment.getMatchStart(includeEnds, i);
    }

    public int getSequenceStart(SequenceLocator locator, int group) {
        checkLocator(locator);
        
        int i = ((IndexSequenceLocator)locator).index;
        return globalAlignment.getMatchStart(includeEnds, i, group);
    }


    public int getStep(SequenceLocator locator) {
        checkLocator(locator);

        int index = ((IndexSequenceLocator)locator).index;
        
        ScatteredLocalAlignment match = matchList.getMatch(index);

        int step;

        // Only LocalAlignment matches carry their own step; every other ScatteredLocalAlignment
        // reports a step of 1.
        if (match instanceof LocalAlignment) {
            step = ((LocalAlignment)match).getStep();
        } else {
            step = 1;
        }


        return step;
    }


    //#########################
    // Interface GroupStatisticsIndexer
    //#########################

    
    /**
     * @return the minimum number of sequence position separating elements from this child from elements from the same sequence from other children
     */

    public int getMinimumChildDistance(SequenceLocator locator) {

        // Special locators are answered with Integer.MAX_VALUE here instead of going through
        // checkLocator, so this is the one row query that accepts them.
        if (locator.isSpecial()) {
            return Integer.MAX_VALUE;
        }


        int i = ((IndexSequenceLocator)locator).index;
        int result = globalAlignment.getMinimumChildDistance(includeEnds, i);

        
        return result;


    }

    

    //#########################
    // Interface GroupIndexer
    //#########################

    
    public boolean isCovering(SequenceLocator locator, int seqPos) {
        checkLocator(locator);

        boolean result = false;

        // The position must lie in the half-open span [start, end) of the whole match. For
        // example, with start 10 and end 15, 14 passes on to findCoveringChild while 15 returns
        // false at once.
        if (seqPos >= getSequenceStart(locator)) {
            if (getSequenceEnd(locator) > seqPos) {
                // The cheap span test runs first, and only positions inside it reach
                // findCoveringChild, called with 0 as its last argument; any non-negative result
                // counts as covered.
                result = globalAlignment.findCoveringChild(includeEnds,
                        ((IndexSequenceLocator)locator).index, seqPos, seqPos + 1,
                        0) >= 0;
            }
        }


        return result;
    }

    public boolean isCovering(SequenceLocator locator, int group, int seqPos) {
        checkLocator(locator);

        boolean result = false;

        // Same half-open test as the single-argument form, but against the span of the given group
        // only.
        if (seqPos >= getSequenceStart(locator, group)) {
            if (getSequenceEnd(locator,  group)  > seqPos) {
                // Covered only when findCoveringChild, called with the group as its last argument,
                // returns that same group; a result naming a different child counts as not
                // covered.
                if (globalAlignment.findCoveringChild(includeEnds, ((IndexSequenceLocator)locator).index
                        , seqPos, seqPos + 1,
                        group) == group) {
                    result = true;
                }
            }
        }

        return result;
    }

    public boolean knowsAlignmentPositions(SequenceLocator locator) {
        checkLocator(locator);

        // The answer is the same for every row, since it depends only on the global alignment
        // type.
        return knowsAlignmentPositions;
    }



    //--------------------------------------

    /**
     * @return readable representation
     */
    @Override
    public String toString() {
        StringBuffer s = new StringBuffer(strings[2]);
        s.append(matchList.getName());

        // Lists the full rendering only for lists of fewer than 10 matches: a short list gets the
        // row strings from SequenceClusterTools and then each match on its own line, while a
        // longer list gets only its name.
        if (matchList.getMatchCount() < 10) {
            s.append(strings[1]);
            String[] lines = SequenceClusterTools.getStrings(matchList, includeEnds);

            for (int i = 0; i < lines.length; i++) {
                s.append("\n");
                s.append(lines[i]);
            }

            s.append(strings[1]);

            for (int i = 0, matchCount = matchList.getMatchCount(); i < matchCount; i++) {
                s.append(matchList.getMatch(i));
                
                s.append("\n");
            }

        }

        s.append("");

        String result = s.toString();

        return result;
    }


    // Variables -----------------------------------------------------

    
    private static final String[] strings;

    // message texts, decoded once at class load
    static {
        String[] encoded = { "", "", "", "", "", "", "", "" };
        String[] as = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            // Each message is decoded at class load, so the strings table is complete before any
            // instance method can throw.
            as[n] = decode(encoded[n]);
        }
        strings = as;
    }

    private static String decode(String text) {
        char[] chars = text.toCharArray();
        // Each char is XORed with a key chosen by its index modulo 5, so the keys repeat every
        // five characters.
        for (int j = 0; j < chars.length; j++) {
            int key;
            switch (j % 5) {
                case 0:
                    key = 28;
                    break;
                case 1:
                    key = 11;
                    break;
                case 2:
                    key = 63;
                    break;
                case 3:
                    key = 90;
                    break;
                default:
                    key = 63;
                    break;
            }
            chars[j] = (char) (chars[j] ^ key);
        }
        // The decoded text is interned, so equal messages share one String instance.
        return new String(chars).intern();
    }

    /**
     * Walks the half-open index range [start, end) and turns each index into a locator through the
     * owner's locatorFor, which returns null for an index equal to the match count.
     */
    static class LocatorIterator implements Iterator<SequenceLocator> {

        final int start;
        final int end;
        final MatchListIndexer owner;
        private int index;

        LocatorIterator(MatchListIndexer owner, int start, int end) {
            this.owner = owner;
            this.start = start;

            this.end = end;
            index = start;
        }

        public boolean hasNext() {
            return index < end;
        }

        public SequenceLocator next() {
            // Tests equality rather than >=, matching hasNext only while index never passes end,
            // which next's single increment per call keeps true.
            if (index == end)
                throw new NoSuchElementException();
            return owner.locatorFor(index++);
        }

        public void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
