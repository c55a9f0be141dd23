/*
 * Presents a SequenceList as an ungapped alignment in which every sequence starts at column 0,
 * alignment position equals sequence position, and the width is the longest sequence length.
 * Sequences are addressed by IndexSequenceLocator, whose index is the sequence's position in the
 * list. Methods taking a locator cast it to that type and fetch the sequence through the list's
 * IoList of BasicSequences. Column iteration walks that IoList lazily, yielding one entry per
 * sequence long enough to reach the column. Each sequence is reported as a single child that spans
 * it entirely.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.list;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.AlignmentColumnEntry;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.IndexSequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SimpleAlignmentColumnEntry;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.lazycontainer.IoList;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The {@link MultiIndexer} implementation for {@link SequenceList}s.
 */
public final class SequenceListIndexer implements MultiIndexer
{
    /**
     * Source of the sequences, alphabet and statistics; every query reads it again rather than
     * caching anything here.
     */
    private final SequenceList list;

    public SequenceListIndexer(final SequenceList list)
    {
        this.list = list;
    }

    public SequenceListIndexer getConcurrentInstance()
    {
        // The only field is final and no other per-call state is kept, so the same instance is
        // handed out.
        return this;
    }

    public Iterator<AlignmentColumnEntry> getAlignmentColumn(final int alignmentPosition)
    {
        // Bounds are checked against the longest sequence, so a valid column can still lie beyond
        // shorter sequences; findNext skips those.
        if (alignmentPosition < 0 || getLength() <= alignmentPosition) {
            throw new IndexOutOfBoundsException(strings[1] + alignmentPosition + strings[0] + getLength() + "");
        }

        return new Iterator<AlignmentColumnEntry>() {

            // Fetched once when the iterator is built and reused by every findNext call.
            private final IoList<BasicSequence> ioList = list.asIoListofBasicSequences();
            // One-entry look-ahead holding what next() will return, or null once the column is
            // exhausted; the initializer block fills it so hasNext() is correct before the first
            // next().
            private AlignmentColumnEntry next;

            // Primer
            {
                next = findNext(null);
            }

            public boolean hasNext()
            {
                return next != null;
            }

            public AlignmentColumnEntry next()
            {
                if (next == null) {
                    throw new NoSuchElementException();
                }
                AlignmentColumnEntry result = next;
                next = findNext(next);
                return result;
            }

            public void remove()
            {
                throw new UnsupportedOperationException();
            }

            private AlignmentColumnEntry findNext(AlignmentColumnEntry previous)
            {
                int seq_no;
                // The search resumes at the list index just after the previous entry's locator, so
                // each sequence is visited at most once.
                if (previous == null) {
                    seq_no = 0;
                } else {
                    // Continue after the sequence of the previous entry.
                    seq_no = ((IndexSequenceLocator)previous.getSequenceLocator()).index + 1;
                }
                // Skips sequences that end at or before the column. Example: lengths 5, 3 and 8
                // with column 4 give entries for sequences 0 and 2, while sequence 1 (length 3) is
                // passed over.
                while (seq_no < ioList.size() && ioList.get(seq_no).getLength() <= alignmentPosition) {
                    seq_no++;
                }
                if (seq_no == ioList.size()) {
                    return null;
                }
                // Alignment and sequence positions are the same number because the list places no
                // gaps or offsets.
                return new SimpleAlignmentColumnEntry(alignmentPosition, IndexSequenceLocator.valueOf(seq_no), alignmentPosition);
            }
        };
    }

    public int getAlignmentPosition(final SequenceLocator locator, final int sequencePosition, final boolean right)
    {
        // Clamps to the range 0 to getLength(), ignoring locator and right. With a longest length
        // of 50, position 60 gives 50 and -3 gives 0.
        if (sequencePosition < 0)
            return 0;
        int length = getLength();
        if (length < sequencePosition)
            return length;
        else
            return sequencePosition;
    }

    public Alphabet getAlphabet()
    {
        return list.getAlphabet();
    }

    public BasicSequence getBasicSequence(final SequenceLocator locator)
    {
        final IoList<BasicSequence> ioList = list.asIoListofBasicSequences();
        // A locator that is not an IndexSequenceLocator fails here with ClassCastException.
        return ioList.get(((IndexSequenceLocator)locator).index);
    }

    public int getLength()
    {
        // The alignment width is the longest sequence length, read from the statistics on each
        // call.
        return list.getStatistics().getMaxSequenceLength();
    }

    public BasicIndexer getMainIndexer()
    {
        throw new IllegalStateException();
    }

    public SequenceLocator getMainLocator()
    {
        return null;
    }

    public int getMinimumChildDistance(SequenceLocator locator)
    {
        // Each sequence has only one child, so there is no distance between children and the
        // largest int is returned.
        return Integer.MAX_VALUE;
    }

    public SequenceList getObject()
    {
        return list;
    }

    public Region getSelection(SequenceLocator locator)
    {
        return getSequence(locator).getSelection().getRegion();
    }

    public Sequence getSequence(SequenceLocator locator)
    {
        return list.getSequence(((IndexSequenceLocator)locator).index);
    }

    public int getSequenceChildCount(SequenceLocator locator)
    {
        return 1;
    }

    public int getSequenceChildSeparator(SequenceLocator locator, int separator)
    {
        // With one child per sequence, separator 0 is the sequence start and any other separator
        // is its end.
        return (separator == 0) ? 0 : getBasicSequence(locator).getLength();
    }

    public int getSequenceChildIndex(SequenceLocator locator, int separator)
    {
        return 0;
    }

    public int getSequenceCount(boolean visibilityDepends, boolean includeAll)
    {
        // Without includeAll no sequences are counted; visibilityDepends has no effect.
        return includeAll ? list.size() : 0;
    }

    public int getSequenceEnd(SequenceLocator locator)
    {
        return getBasicSequence(locator).getLength();
    }

    public int getSequenceEnd(SequenceLocator locator, int separator)
    {
        return getBasicSequence(locator).getLength();
    }

    public SequenceLocator getSequenceLocator(final BasicSequence sequence)
    {
        // The lookup is by id, and a negative number means the id is not in the list.
        final int no = list.getSequenceNumber(sequence.getId());
        if (no < 0) {
            throw new IllegalArgumentException(strings[2] + sequence);
        }
        return IndexSequenceLocator.valueOf(no);
    }

    public Iterator<SequenceLocator> getSequenceLocators(boolean visibilityDepends, boolean includeAll)
    {
        final int count = list.size();
        // Starting at count gives an empty iterator when includeAll is false, which agrees with
        // getSequenceCount.
        final int start = includeAll ? 0 : count;
        return getSequenceLocators(start, count);
    }

    public Iterator<SequenceLocator> getSequenceLocators(SequenceLocator start, SequenceLocator end)
    {
        // Null bounds stand for the whole list, and the end locator's index is excluded.
        final int first = (start == null) ? 0 : ((IndexSequenceLocator)start).index;
        final int last = (end == null) ? list.size() : ((IndexSequenceLocator)end).index;
        return getSequenceLocators(first, last);
    }

    private Iterator<SequenceLocator> getSequenceLocators(final int start, final int end) {
        // The range is half-open from start to end, so equal bounds give an empty iterator.
        if (end < start) {
            throw new IllegalArgumentException(strings[3]);
        }
        
        return new Iterator<SequenceLocator>() {
            private int seqNo = start;

            public boolean hasNext() {
            	return seqNo < end;
            }

            public SequenceLocator next() {
                if (seqNo == end) {
                    throw new NoSuchElementException();
                }
                return IndexSequenceLocator.valueOf(seqNo++);
            }

            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }
    public int getSequencePosition(SequenceLocator locator, int alignmentPosition, int offset)
    {
        int length = getBasicSequence(locator).getLength();
        // The offset is used directly as the sequence position and alignmentPosition is ignored.
        // Past the end, the result is the bitwise complement of length, which is -(length + 1).
        // Length 10 with offset 12 gives -11.
        return (offset < length) ? offset : length ^ -1;
    }

    public int getSequenceStart(SequenceLocator locator)
    {
        return 0;
    }

    public int getSequenceStart(SequenceLocator locator, int separator)
    {
        return 0;
    }

    public int getStep(SequenceLocator locator)
    {
        return 1;
    }

    public boolean isCovering(SequenceLocator locator, int alignmentPosition)
    {
        // The sequence covers exactly positions 0 to length - 1.
        return (0 <= alignmentPosition) && (alignmentPosition < getBasicSequence(locator).getLength());
    }

    public boolean isCovering(SequenceLocator locator, int alignmentPosition, int sequencePosition)
    {
        // Alignment and sequence positions coincide, so only sequencePosition is checked.
        return isCovering(locator, sequencePosition);
    }

    public boolean knowsAlignmentPositions(SequenceLocator locator)
    {
        return true;
    }
    
    private static final String[] strings;
    static {
    	strings = new String[4];
    	strings[0] = decode("");
    	strings[1] = decode("");
    	strings[2] = decode("");
    	strings[3] = decode("");
    }

    // The messages are stored XOR-encoded with a repeating five-value key.
    private static String decode(String string) {
    	char[] chars = string.toCharArray();
    	for (int i = 0; i < chars.length; i++) {
    		int key;
    		// The key for each character cycles with its index modulo 5.
    		switch (i % 5) {
    			case 0:
    				key = 13;
    				break;
    			case 1:
    				key = 49;
    				break;
    			case 2:
    				key = 85;
    				break;
    			case 3:
    				key = 7;
    				break;
    			default:
    				key = 110;
    				break;
    		}
    		chars[i] = (char)(chars[i] ^ key);
    	}
    	return new String(chars).intern();
    }
}
