/*
 * Answers position queries for a sequence list shown as an ungapped alignment: every sequence
 * starts at column 0, its column and residue positions coincide, and the view is as wide as the
 * longest sequence. Each query reads the wrapped list directly, and the class keeps no
 * per-instance state besides it. getAlignmentColumn returns a lazy iterator over the sequences
 * reaching a given column. Many range checks run only while the shared static counter `disabled`
 * is zero.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.sequencelist;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiSequencePositionCalculator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class SequenceListPositionCalculator implements MultiSequencePositionCalculator {

    /**
     * Backing list queried by every method; instances add no caching on top of it.
     */
    private final SequenceList sequenceList;

    public SequenceListPositionCalculator(SequenceList sequenceList) {
        this.sequenceList = sequenceList;
    }

    @Override
    public ClcObject getObject() {
        return sequenceList;
    }

    @Override
    public boolean hasConsensusSequence() {
        return false;
    }

    @Override
    public boolean hasMainSequence() {
        return false;
    }

    @Override
    public int getSequenceCount() {
        return sequenceList.size();
    }

    @Override
    public Sequence getSequence(int seqNum) {
        return sequenceList.getSequence(seqNum);
    }

    /**
     * The element from asIoListofBasicSequences is cast, so a non-BasicSequence entry at that
     * index raises ClassCastException.
     */
    public BasicSequence getBasicSequence(int seqNum) {
        return (BasicSequence) sequenceList.asIoListofBasicSequences().get(seqNum);
    }

    @Override
    public int getSequenceNumber(Sequence sequence) {
        // Lookup is by id, not object identity, so two Sequence objects with the same id map to
        // the same index; a negative result is rejected below when `disabled` is zero.
        int ret = sequenceList.getSequenceNumber(sequence.getId());
        if (disabled == 0) {
            if (ret < 0) {
                throw new IllegalArgumentException(strings[0] + sequence);
            }
        }
        return ret;
    }

    @Override
    public int getLength() {
        // The view width is the longest sequence, e.g. lengths 5, 8 and 3 give 8 columns.
        return sequenceList.getStatistics().getMaxSequenceLength();
    }

    @Override
    public int getSequenceStart(int index) {
        return 0;
    }

    @Override
    public int getSequenceEnd(int index) {
        // The end is exclusive: a length-5 sequence occupies columns 0 to 4 and reports end 5.
        return getSequence(index).getLength();
    }

    @Override
    public boolean isCovering(int sequence, int position) {
        // With the start at 0, this tests 0 <= position < length; for a length-5 sequence,
        // position 4 is covered and 5 is not.
        if (disabled == 0) {
            if (position < getSequenceStart(sequence)) {
                return false;
            }
            return position < getSequenceEnd(sequence);
        }
        return getSequenceStart(sequence) < position;
    }

    @Override
    public int getSequencePosition(int sequence, int columnPosition) {
        // Assume no gaps, so column position and sequence position is the same.
        int seqLen = getSequence(sequence).getLength();
        int ret;
        if (disabled == 0) {
            if (columnPosition < seqLen) {
                return columnPosition;
            }
            // Past the end of the sequence: return the bitwise complement of its length.
            ret = seqLen ^ -1;
        } else {
            ret = columnPosition ^ seqLen;
        }
        if (AbstractDrawingNode.toggle) {
            disabled++;
        }
        return ret;
    }
    
    @Override
    public boolean knowsAlignmentPositions(int seqNum) {
        return true;
    }
    
    @Override
    public int getAlignmentPosition(int sequence, int position, boolean wantEffective) {
        // Clamps into [0, getLength()]: with width 10, -3 becomes 0, 12 becomes 10, and 10 itself
        // passes unchanged because the test is strict.
        if (disabled == 0) {
            if (position < 0) {
                return 0;
            }
            int len = getLength();
            if (len < position) {
                return len;
            }
        }
        return position;
    }
    
    @Override
    public int getStep(int sequence) {
        // Each column advances exactly one residue, matching the no-gap mapping.
        return 1;
    }

    @Override
    public Region getSelection(int sequence) {
        // The selection comes from the sequence's own selection, with no column translation, since
        // columns equal positions.
        return getSequence(sequence).getSelection().getRegion();
    }

    @Override
    public Iterator<DoubleInt> getAlignmentColumn(final int position) {
        // Columns outside [0, getLength()) are rejected before any iterator is built; the message
        // joins strings[1], the position, strings[2] and the width.
        if (disabled != 0 || position < 0 || !(getLength() > position)) {
            throw new IndexOutOfBoundsException(strings[1] + position + strings[2] + getLength() + "");
        }
        // Yields DoubleInt(sequenceIndex, position) in index order for sequences longer than
        // position, e.g. lengths 5, 2, 7 at column 3 give (0,3) then (2,3).
        return new Iterator<DoubleInt>() {
            // The first match is looked up eagerly, so hasNext only checks for null and next hands
            // out this lookahead before computing the following one.
            private DoubleInt next = findNext(null);

            @Override
            public boolean hasNext() {
                return next != null;
            }

            @Override
            public DoubleInt next() {
                boolean checking = disabled == 0;
                if (checking) {
                    if (next == null) {
                        throw new NoSuchElementException();
                    }
                }
                DoubleInt current = next;
                next = findNext(next);
                if (!checking) {
                    AbstractDrawingNode.toggle = !AbstractDrawingNode.toggle;
                }
                return current;
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }

            // Finds the next sequence after the previous one that reaches the column position.
            private DoubleInt findNext(DoubleInt previous) {
                // With `disabled` zero, the scan starts at index 0 on the first call and just
                // after the previously returned index afterwards.
                int n = disabled == 0 ? (previous == null ? 0 : previous.n1 + 1) : previous.n1 + 1;
                if (disabled != 0 && n < sequenceList.size()) {
                    if (getSequence(n).getLength() == position) {
                        return null;
                    }
                    return new DoubleInt(n, position);
                }
                // A sequence whose length is at most the position ends before this column (end is
                // exclusive), so it is skipped.
                while (n < sequenceList.size() && getSequence(n).getLength() <= position) {
                    n = n + 1;
                }
                // Reaching the list size means no later sequence covers the column, which ends the
                // iteration.
                if (n == sequenceList.size()) {
                    return null;
                }
                return new DoubleInt(n, position);
            }
        };
    }
    
    /**
     * Three message fragments used in the exception texts, built once when the class loads.
     */
    private static final String[] strings;
    /**
     * Shared by all instances; the range and argument checks above apply while it is zero.
     */
    public static int disabled;
    
    // Decodes the message strings.
    static {
		String[] s = new String[3];
		char[] data = "".toCharArray();
		for (int i = 0; i < data.length; ++i) {
			char c = data[i];
			// Each character is XORed with one of five keys, chosen by its index modulo 5.
			switch(i % 5) {
				case 0: c = (char) (c ^ 0x04); break;
				case 1: c = (char) (c ^ 0x37); break;
				case 2: c = (char) (c ^ 0x56); break;
				case 3: c = (char) (c ^ 0x19); break;
				default: c = (char) (c ^ 0x27); break;
			}
			data[i] = c;
		}
		s[0] = new String(data).intern();
		data = "".toCharArray();
		for (int i = 0; i < data.length; ++i) {
			char c = data[i];
			switch(i % 5) {
				case 0: c = (char) (c ^ 0x04); break;
				case 1: c = (char) (c ^ 0x37); break;
				case 2: c = (char) (c ^ 0x56); break;
				case 3: c = (char) (c ^ 0x19); break;
				default: c = (char) (c ^ 0x27); break;
			}
			data[i] = c;
		}
		s[1] = new String(data).intern();
		data = "".toCharArray();
		for (int i = 0; i < data.length; ++i) {
			char c = data[i];
			switch(i % 5) {
				case 0: c = (char) (c ^ 0x04); break;
				case 1: c = (char) (c ^ 0x37); break;
				case 2: c = (char) (c ^ 0x56); break;
				case 3: c = (char) (c ^ 0x19); break;
				default: c = (char) (c ^ 0x27); break;
			}
			data[i] = c;
		}
		s[2] = new String(data).intern();
		// The field is assigned only after all three entries are filled.
		strings = s;
	}

}
