/*
 * Stores an alignment as three parallel per-row lists: the sequence, a flag per column telling
 * whether one of its residues stands there, and the position of its first aligned residue, plus a
 * column count every flag array must match. A column's residue position is read from a per-row
 * prefix array built on demand and dropped after every change to rows, flags or length. Edits
 * (inserting gap columns, removing columns, rewriting flags) update the flags, mark the object
 * dirty and fire an AlignmentChangedEvent; reordering rows fires a permutation event instead.
 * writeReplace and restoreState convert to and from AlignmentValue, and createObjectInner copies
 * each row's sequence.
 */
package com.zalvevio.datatypes.bioinformatics.alignment;

import com.zalvevio.api.base.math.permutation.Permutation;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.util.iterator.MovableBooleanIterator;
import com.zalvevio.api.base.util.iterator.MovableByteIterator;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentSelection;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.events.AlignmentChangedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.events.AlignmentSequencesPermutedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.alignment.AlignmentValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An alignment held as, for each row, its sequence and whether a residue of it stands in each column.
 */
final class AlignmentImpl extends AbstractClcObject implements Alignment, Replaceable {

    private static final long serialVersionUID = 1L;
    /**
     * Returned by getClassKey as the key of this object class.
     */
    static final String CLASS_KEY = "alignment";

    /**
     * Indexed alike with residues and starts; addRow, rearrangeSequences and restoreState keep the
     * three lists the same size and order.
     */
    private List<Sequence> sequences = new ArrayList<Sequence>();
    /**
     * One array per row, true at each column holding that row's next residue; every array has
     * length entries.
     */
    private List<boolean[]> residues = new ArrayList<boolean[]>();
    /**
     * Residue position of each row's first aligned residue, the base from which prefix counts.
     */
    private List<Integer> starts = new ArrayList<Integer>();
    /**
     * Set by each addRow from the row's flags, checked against every row after the first, and
     * changed by column inserts and removals.
     */
    private int length;
    /**
     * Created on first use by getSelection and not saved.
     */
    private transient AlignmentSelection selection;
    /**
     * Null until prefix is first called, and reset to null by every change so no stale positions
     * are read.
     */
    private transient List<int[]> prefixCache;

    AlignmentImpl() {
    }

    /** An alignment of the one sequence. */
    AlignmentImpl(Sequence sequence) {
        boolean[] all = new boolean[sequence.getLength()];
        Arrays.fill(all, true);
        addRow(sequence, all, 0);
        setName_withoutNotification(sequence.getName());
    }

    /** An alignment of the gapped strings ('-' for gaps). */
    AlignmentImpl(Alphabet alphabet, String[] names, String[] rows) {
        // Gaps are '-', '.' and ' '; every other character becomes a residue. For example "A-C."
        // gives flags true, false, true, false and the symbols "AC" for a new sequence of the
        // alphabet's type. All rows must be equally long, or addRow throws
        // IllegalArgumentException.
        for (int i = 0; i < rows.length; i++) {
            String row = rows[i];
            boolean[] flags = new boolean[row.length()];
            StringBuilder symbols = new StringBuilder();
            for (int c = 0; c < row.length(); c++) {
                char ch = row.charAt(c);
                if (ch != '-' && ch != '.' && ch != ' ') {
                    flags[c] = true;
                    symbols.append(ch);
                }
            }
            Sequence s = FactoryManager.getInstance().getSequenceFactory().createSequence(names[i], symbols, alphabet.getType());
            addRow(s, flags, 0);
        }
    }

    /**
     * @param startResidueNumbers the position of the first aligned residue of each sequence.
     * @param padding             for each sequence and column, whether a residue stands there.
     */
    AlignmentImpl(Sequence[] sequences, int[] startResidueNumbers, boolean[][] padding) {
        // A null startResidueNumbers starts every row at 0; padding must hold one array per
        // sequence, all of one length.
        for (int i = 0; i < sequences.length; i++)
            addRow(sequences[i], padding[i], startResidueNumbers == null ? 0 : startResidueNumbers[i]);
    }

    /**
     * Joins alignments column by column.
     *
     * @param firstColumns for each alignment, the first of its columns that is used (null: 0); a traceback's
     *        first step gives ~c where that alignment has a gap there.
     * @param padding for each alignment and new column, whether one of its columns stands there.
     */
    AlignmentImpl(Alignment[] alignments, int[] firstColumns, boolean[][] padding) {
        // Each source row gets one flag per new column; where padding marks the alignment present,
        // the next unused source column is consumed and the flag tells whether that row has a
        // residue there, otherwise the new column is a gap. For example padding true, false, true
        // from source column 0 maps new columns 0 and 2 to source columns 0 and 1, with new column
        // 1 a gap.
        List<Sequence> seqs = new ArrayList<Sequence>();
        List<boolean[]> flags = new ArrayList<boolean[]>();
        for (int a = 0; a < alignments.length; a++) {
            Alignment al = alignments[a];
            for (int r = 0; r < al.getSequenceCount(); r++) {
                boolean[] f = new boolean[padding[a].length];
                // A negative entry is decoded by complement, so ~3 (that is -4) starts at source
                // column 3.
                int col = firstColumns == null ? 0 : firstColumns[a] < 0 ? ~firstColumns[a] : firstColumns[a];
                for (int c = 0; c < f.length; c++)
                    if (padding[a][c])
                        f[c] = al.getSequencePosition(r, col++) >= 0;
                seqs.add(al.getSequence(r));
                flags.add(f);
            }
        }
        // Every joined row starts at residue 0; padding arrays of different lengths make addRow
        // throw.
        for (int i = 0; i < seqs.size(); i++)
            addRow(seqs.get(i), flags.get(i), 0);
    }

    static AlignmentBuilder createBuilder() {
        // Rows are added with start 0, and finish returns the same instance each time, so rows
        // added after finish still change that alignment.
        return new AlignmentBuilder() {
            private final AlignmentImpl alignment = new AlignmentImpl();

            public void addSequence(Sequence sequence, boolean[] flags) {
                alignment.addRow(sequence, flags, 0);
            }

            public Alignment finish() {
                return alignment;
            }
        };
    }

    /**
     * The first row sets the column count; later rows must match it, or an
     * IllegalArgumentException is thrown before anything is stored.
     */
    private void addRow(Sequence sequence, boolean[] flags, int start) {
        if (!sequences.isEmpty() && flags.length != length)
            throw new IllegalArgumentException("Row of " + flags.length + " columns in an alignment of " + length);
        sequences.add(sequence);
        // Cloned so the caller's array can't change the alignment afterwards.
        residues.add(flags.clone());
        starts.add(start);
        length = flags.length;
        // The cache list holds one slot per row, so adding a row makes it stale.
        prefixCache = null;
    }

    public String getClassKey() {
        return CLASS_KEY;
    }

    public Alphabet getAlphabet() {
        // Taken from the first row; an empty alignment has no alphabet and returns null.
        return sequences.isEmpty() ? null : sequences.get(0).getAlphabet();
    }

    public int getLength() {
        return length;
    }

    public int getSequenceCount() {
        return sequences.size();
    }

    public Sequence getSequence(int index) {
        return sequences.get(index);
    }

    public String getSequenceString(int index) {
        Sequence s = sequences.get(index);
        boolean[] f = residues.get(index);
        // Starts at the row's first residue position and reads one symbol per residue column. For
        // example flags true, false, true over the sequence "AC" from start 0 give "A-C".
        StringBuilder sb = new StringBuilder(length);
        int pos = starts.get(index);
        for (int c = 0; c < length; c++)
            sb.append(f[c] ? s.getAlphabet().getCharName(s.getSymbolIndexAt(pos++)) : '-');
        return sb.toString();
    }

    public synchronized AlignmentSelection getSelection() {
        // Synchronized so concurrent first calls share one selection.
        if (selection == null)
            selection = new AlignmentSelection(this);
        return selection;
    }

    // for each row, the residue position of each column (the next residue at gaps)
    private int[] prefix(int row) {
        // One null slot per row, filled in as rows are asked for.
        if (prefixCache == null) {
            prefixCache = new ArrayList<int[]>();
            for (int r = 0; r < sequences.size(); r++)
                prefixCache.add(null);
        }
        int[] p = prefixCache.get(row);
        if (p == null) {
            boolean[] f = residues.get(row);
            // The extra last entry holds the position just past the last residue, which
            // getSequencePosition returns for columns beyond the end. For example flags true,
            // false, true from start 0 give 0, 1, 1, 2: the gap at column 1 reports the next
            // residue, 1, and the end entry is 2.
            p = new int[length + 1];
            int pos = starts.get(row);
            for (int c = 0; c < length; c++) {
                p[c] = pos;
                if (f[c])
                    pos++;
            }
            p[length] = pos;
            prefixCache.set(row, p);
        }
        return p;
    }

    public int getSequencePosition(int index, int alignmentPosition) {
        // Past the end there is no residue, so the result is the complement of the position after
        // the last residue, which is negative.
        if (alignmentPosition >= length)
            return ~prefix(index)[length];
        int pos = prefix(index)[alignmentPosition];
        // A gap gives the complement of the next residue's position, so a negative result marks a
        // gap and ~result recovers the position; with flags true, false, true, column 1 gives ~1,
        // that is -2.
        return residues.get(index)[alignmentPosition] ? pos : ~pos;
    }

    public int getAlignmentPosition(int index, int sequencePosition) {
        int[] p = prefix(index);
        boolean[] f = residues.get(index);
        // Linear scan for the first residue column at or after the asked position; with flags
        // true, false, true from start 0, position 1 gives column 2.
        for (int c = 0; c < length; c++)
            if (f[c] && p[c] >= sequencePosition)
                return c;
        // The column count is returned when no residue of the row is at or after that position.
        return length;
    }

    public int[] getSequencePositions(int alignmentPosition) {
        // One entry per row, with the same gap encoding as getSequencePosition.
        int[] result = new int[sequences.size()];
        for (int r = 0; r < result.length; r++)
            result[r] = getSequencePosition(r, alignmentPosition);
        return result;
    }

    public byte getResidueIndexAt(int index, int alignmentPosition) {
        int pos = getSequencePosition(index, alignmentPosition);
        // Gaps and columns past the end give -1 instead of a residue index.
        return pos < 0 ? -1 : sequences.get(index).getResidueIndexAt(pos);
    }

    public MovableByteIterator getResidueIterator(final int index) {
        // Reads through getResidueIndexAt, so gap columns yield -1; hasNext compares with the
        // current column count on each call.
        return new MovableByteIterator() {
            private int column;

            public void moveTo(int position) {
                column = position;
            }

            public int getPosition() {
                return column;
            }

            public boolean hasNext() {
                return column < length;
            }

            public byte next() {
                return getResidueIndexAt(index, column++);
            }
        };
    }

    public MovableBooleanIterator getIsResidueIterator(final int index) {
        // Reads the row's flag array directly, without building the prefix cache.
        final boolean[] f = residues.get(index);
        return new MovableBooleanIterator() {
            private int column;

            public void moveTo(int position) {
                column = position;
            }

            public int getPosition() {
                return column;
            }

            public boolean hasNext() {
                return column < length;
            }

            public boolean next() {
                return f[column++];
            }
        };
    }

    public void insertGapColumns(int position, int count) {
        // Each row gets a new array with count false entries at position, and 0 <= position <=
        // length must hold. For example length 5 with 2 inserted at 3 gives old columns 0-2, two
        // gaps, then old columns 3-4, length 7. Starts stay valid because gap columns add no
        // residues.
        for (int r = 0; r < residues.size(); r++) {
            boolean[] f = residues.get(r);
            boolean[] n = new boolean[f.length + count];
            System.arraycopy(f, 0, n, 0, position);
            System.arraycopy(f, position, n, position + count, f.length - position);
            residues.set(r, n);
        }
        length += count;
        // The event reports an empty range at position and a column difference of +count.
        changed(position, position, count);
    }

    public void removeColumns(int start, int end) {
        // Marks every row so the three-argument removal applies to all of them.
        boolean[] all = new boolean[sequences.size()];
        Arrays.fill(all, true);
        removeColumns(start, end, all);
    }

    /**
     * Removes the columns [start,end) of the marked sequences: their residues there are deleted and
     * the rows of the other sequences get gaps at the end instead; columns left empty are removed.
     */
    public void removeColumns(int start, int end, boolean[] sequencesAffected) {
        // Kept to work out how many columns were really removed after trailing empty columns are
        // trimmed.
        int oldLength = length;
        boolean allRows = true;
        for (int r = 0; r < sequences.size(); r++) {
            if (!sequencesAffected[r]) {
                allRows = false;
                continue;
            }
            boolean[] f = residues.get(r);
            // Offsets of the residues in columns start to end, relative to the row's start; prefix
            // is read before this row's flags are replaced and the cache is dropped only after the
            // loop, so each row is measured on its original flags.
            int from = prefix(r)[start] - starts.get(r), to = prefix(r)[end] - starts.get(r);
            // Rows with no residues in the range keep their sequence; otherwise the residues are
            // deleted without undo steps, and deleteSymbols takes an inclusive end, hence the -1.
            if (to > from) {
                Sequence s = sequences.get(r);
                s.startNoUndoBlock();
                s.deleteSymbols(from + starts.get(r), to + starts.get(r) - 1);
                s.endNoUndoBlock();
            }
            // The marked row keeps its length: the columns after end shift left by end - start,
            // and the freed columns at the end stay false.
            boolean[] n = new boolean[f.length];
            System.arraycopy(f, 0, n, 0, start);
            System.arraycopy(f, end, n, start, f.length - end);
            residues.set(r, n);
        }
        prefixCache = null;
        // Unmarked rows keep their columns, so only trailing columns that are gaps in every row
        // are trimmed.
        removeEmptyColumns();
        int removed = oldLength - length;
        // If every row was marked and exactly end - start columns went, the event covers start to
        // end; otherwise it covers start to the old end. For example length 10 with columns 2 to 5
        // removed from all rows gives (2, 5, -3); with one row unmarked nothing may be trimmed,
        // giving (2, 10, 0).
        changed(start, allRows && removed == end - start ? end : oldLength, -removed);
    }

    private void removeEmptyColumns() {
        int newLength = length;
        // Walks back from the last column while it is a gap in every row; interior empty columns
        // are kept, and with no rows the length drops to 0.
        while (newLength > 0) {
            boolean used = false;
            for (boolean[] f : residues)
                used |= f[newLength - 1];
            if (used)
                break;
            newLength--;
        }
        if (newLength == length)
            return;
        for (int r = 0; r < residues.size(); r++)
            residues.set(r, Arrays.copyOf(residues.get(r), newLength));
        length = newLength;
        prefixCache = null;
    }

    public void changeAlignment(int index, int start, boolean[] isResidue) {
        boolean[] f = residues.get(index);
        // Flags past the last column are dropped; for example length 10, start 8 and five flags
        // copy only two and report columns 8 to 10.
        int end = Math.min(length, start + isResidue.length);
        // Only flags change, in place; the row's sequence and start are left as they are.
        System.arraycopy(isResidue, 0, f, start, end - start);
        prefixCache = null;
        changed(start, end, 0);
    }

    public void rearrangeSequences(Permutation permutation) {
        // All three lists are permuted with the same permutation so each row's sequence, flags and
        // start stay together.
        sequences = permutation.getPermuted(sequences);
        residues = permutation.getPermuted(residues);
        starts = permutation.getPermuted(starts);
        prefixCache = null;
        // The selection is permuted too, being created first if it did not exist.
        getSelection().rearrangeSequences(permutation);
        setDirty(true);
        fireEvent(new AlignmentSequencesPermutedEvent(this, permutation));
    }

    private void changed(int start, int end, int columnDiff) {
        // Every edit passes through here, so the cache is always dropped before listeners can read
        // positions.
        prefixCache = null;
        setDirty(true);
        fireEvent(new AlignmentChangedEvent(this, start, end, columnDiff));
    }

    protected ClcObject createObjectInner() {
        // Each row's sequence is copied through createObject and its flags are cloned by addRow.
        AlignmentImpl copy = new AlignmentImpl();
        copyFields(copy);
        for (int r = 0; r < sequences.size(); r++)
            copy.addRow((Sequence) sequences.get(r).createObject(), residues.get(r), starts.get(r));
        // Set explicitly because with no rows addRow never runs and the copy would otherwise have
        // length 0.
        copy.length = length;
        return copy;
    }

    public Object writeReplace() throws ObjectStreamException {
        AlignmentValue value = new AlignmentValue();
        writeReplaceClcObject(value);
        // The arrays are new, but the Sequence and flag array objects in them are the same ones
        // the alignment holds.
        value.sequences = sequences.toArray(new Sequence[sequences.size()]);
        value.residues = residues.toArray(new boolean[residues.size()][]);
        value.starts = new int[starts.size()];
        // Starts are unboxed into an int array, in row order.
        for (int i = 0; i < value.starts.length; i++)
            value.starts[i] = starts.get(i);
        value.length = length;
        return value;
    }

    public void restoreState(Object state) throws ObjectStreamException {
        AlignmentValue value = (AlignmentValue) state;
        restoreStateClcObject(value);
        // Rebuilt as mutable lists so later rearrangeSequences and edits can replace rows.
        sequences = new ArrayList<Sequence>(Arrays.asList(value.sequences));
        residues = new ArrayList<boolean[]>(Arrays.asList(value.residues));
        starts = new ArrayList<Integer>();
        for (int s : value.starts)
            starts.add(s);
        length = value.length;
        // Cached prefixes described the rows before the restore, so they are dropped.
        prefixCache = null;
    }
}
