package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment;

import com.zalvevio.api.base.util.iterator.MovableBooleanIterator;
import com.zalvevio.api.base.util.iterator.MovableByteIterator;
import com.zalvevio.api.base.math.permutation.Permutation;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

/**
 * Sequences placed in common columns. Column positions are 0-based; a sequence has a gap in a
 * column where no residue of it is placed.
 */
public interface Alignment extends ClcObject {

    Alphabet getAlphabet();

    /** The number of columns. */
    int getLength();

    int getSequenceCount();

    /**
     * Row indices run from 0 to getSequenceCount() - 1.
     */
    Sequence getSequence(int index);

    String getSequenceString(int index);

    AlignmentSelection getSelection();

    /** For each sequence, its residue position in the column; negative at a gap. */
    int[] getSequencePositions(int alignmentPosition);

    /** The residue position of the sequence in the column, or (~next residue) at a gap. */
    int getSequencePosition(int index, int alignmentPosition);

    /** The column of the residue of the sequence. */
    int getAlignmentPosition(int index, int sequencePosition);

    /** The residue index in the column, -1 at a gap. */
    byte getResidueIndexAt(int index, int alignmentPosition);

    /** Residue indices of the sequence column by column, -1 at gaps. */
    MovableByteIterator getResidueIterator(int index);

    /** Column by column, whether the sequence has a residue there. */
    MovableBooleanIterator getIsResidueIterator(int index);

    /**
     * Columns are 0-based; the count says how many gap-only columns are inserted at the position.
     */
    void insertGapColumns(int position, int count);

    /**
     * Applies to every sequence; the overload below limits the removal to the marked sequences.
     */
    void removeColumns(int start, int end);

    /** Removes the columns [start,end) of the sequences marked. */
    void removeColumns(int start, int end, boolean[] sequencesAffected);

    /** Places the residues of the sequence anew from the start column on: a residue where isResidue is true. */
    void changeAlignment(int index, int start, boolean[] isResidue);

    /**
     * Reorders the rows only; the columns stay as they are.
     */
    void rearrangeSequences(Permutation permutation);
}
