/*
 * Keeps an aligned row as a plain boolean array with one entry per column. It answers the same
 * questions as the packed form: runs of residues and gaps, the residue position at a column, and
 * edits. Every position query walks the array from the start, and the position iterator calls
 * getSequencePosition once per column. replacePositions installs a new array and returns an
 * undoable edit that switches between the old and the new one. writeReplace and restoreState carry
 * the array through JumboPackedDataValue.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.alignment;

import com.zalvevio.api.base.util.iterator.IntegerIterator;
import com.zalvevio.api.base.util.iterator.MovableIntegerIterator;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.JumboPackedDataValue;

import java.io.ObjectStreamException;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

/**
 * Aligned sequence data for long rows: one flag per column, true where a residue stands.
 */
public class JumboPackedData implements AlignedSequenceData, Replaceable {

    private static final long serialVersionUID = 1L;

    private boolean[] residues = new boolean[0];

    public JumboPackedData() {
    }

    public JumboPackedData(boolean[] residues) {
        // Copied so that later changes to the caller's array do not alter this row.
        this.residues = residues.clone();
    }

    public int getLength() {
        return residues.length;
    }

    public boolean[] getResidues(int start, int length) {
        boolean[] r = new boolean[length];
        // start and length must lie inside the row, or arraycopy throws IndexOutOfBoundsException.
        System.arraycopy(residues, start, r, 0, length);
        return r;
    }

    /** The lengths of the runs of residues and gaps in turn, starting with residues (maybe 0). */
    public IntegerIterator getAlternatingResidueGapCountIterator() {
        return new IntegerIterator() {
            private int pos;
            private boolean residue = true;

            public boolean hasNext() {
                return pos < residues.length;
            }

            public int next() {
                // A run may be 0 long. For flags F F T, the first call returns 0 residues, the
                // second 2 gaps and the third 1 residue.
                int n = 0;
                while (pos < residues.length && residues[pos] == residue) {
                    pos++;
                    n++;
                }
                residue = !residue;
                return n;
            }
        };
    }

    /** Column by column, the residue position, or a negative number at a gap. */
    public MovableIntegerIterator getSequencePositionIterator() {
        return new MovableIntegerIterator() {
            private int column;

            public void moveTo(int position) {
                column = position;
            }

            public int getPosition() {
                return column;
            }

            public boolean hasNext() {
                return column < residues.length;
            }

            public int next() {
                // Each step recounts from column 0, so a full pass over n columns takes about
                // n*n/2 steps.
                return getSequencePosition(column++);
            }
        };
    }

    /** The residue position at the column, or (~next residue) at a gap. */
    public int getSequencePosition(int alignPosition) {
        // Counts the residues left of the column. For flags T F T, column 2 gives 1, and column 1
        // gives ~1 = -2, the next residue's position complemented.
        int count = 0;
        for (int i = 0; i < alignPosition && i < residues.length; i++)
            if (residues[i])
                count++;
        // A column at or past the end is treated as a gap and gives ~(total residues).
        return alignPosition < residues.length && residues[alignPosition] ? count : ~count;
    }

    /** Replaces count columns from the start by the flags given. */
    public UndoableEdit replacePositions(int start, int count, boolean[] replacement) {
        // The old array is kept untouched for undo; the row is never edited in place.
        final boolean[] before = residues;
        // Replacing 3 of 10 columns with 5 flags gives 12 columns; start + count must not exceed
        // the length.
        boolean[] n = new boolean[residues.length - count + replacement.length];
        System.arraycopy(residues, 0, n, 0, start);
        System.arraycopy(replacement, 0, n, start, replacement.length);
        System.arraycopy(residues, start + count, n, start + replacement.length, residues.length - start - count);
        final boolean[] after = n;
        residues = n;
        // Undo and redo restore whole arrays, so edits must be undone in reverse order, as an
        // UndoManager does.
        return new AbstractUndoableEdit() {
            private static final long serialVersionUID = 1L;

            public void undo() throws CannotUndoException {
                // super.undo checks and flips the edit's state, and throws CannotUndoException
                // when the edit cannot be undone now.
                super.undo();
                residues = before;
            }

            public void redo() throws CannotRedoException {
                super.redo();
                residues = after;
            }
        };
    }

    public Object clone() {
        // The constructor copies the array, so the clone shares no state with this row.
        return new JumboPackedData(residues);
    }

    public Object writeReplace() throws ObjectStreamException {
        JumboPackedDataValue value = new JumboPackedDataValue();
        // The array itself is stored, not a copy.
        value.residues = residues;
        return value;
    }

    public void restoreState(Object state) throws ObjectStreamException {
        residues = ((JumboPackedDataValue) state).residues;
    }
}
