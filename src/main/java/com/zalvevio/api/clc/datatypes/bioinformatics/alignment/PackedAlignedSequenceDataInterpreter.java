/*
 * Works on the packed form of a row: an array of chars, each holding a run of residues and the run
 * of gaps after it. createPackedData builds that array from one flag per column, and unpack turns
 * it back into flags, starting at offset and filling length columns. The position queries and
 * iterators read the runs directly. getResidues and replacePositions unpack the whole row and work
 * on the flags; replacePositions then packs the result again into a ReplaceResult.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.alignment;

import com.zalvevio.api.base.util.iterator.IntegerIterator;
import com.zalvevio.api.base.util.iterator.MovableIntegerIterator;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the packed form of aligned sequence data: each char holds a count of residues
 * (low byte) followed by a count of gaps (high byte), see {@link PackedArrayTools}.
 */
final class PackedAlignedSequenceDataInterpreter {

    /** Non-zero switches the argument checks of the wrappers off. */
    static int checksEnabled;

    private PackedAlignedSequenceDataInterpreter() {
    }

    /** The outcome of a replacement: the new packed data and the change of the length. */
    static final class ReplaceResult {
        /**
         * Held in a SimpleCharArrayWrapper; performDataChange copies it out into a fresh array.
         */
        final CharArrayWrapper newData;
        final int lengthChange;

        ReplaceResult(char[] newData, int lengthChange) {
            this.newData = new SimpleCharArrayWrapper(newData);
            this.lengthChange = lengthChange;
        }

        /**
         * oldData is not read; the result is always a copy of the new packed array.
         */
        Object performDataChange(char[] oldData) {
            char[] result = new char[newData.getLength()];
            newData.copyContent(result, 0, 0, result.length);
            return result;
        }
    }

    static Object createPackedData(boolean[] residues) {
        List<Character> out = new ArrayList<Character>();
        int i = 0;
        while (i < residues.length) {
            int r = 0, g = 0;
            // A residue run stops at a gap, at the end, or at FIELD_MAX.
            while (i < residues.length && residues[i] && r < PackedArrayTools.FIELD_MAX) {
                r++;
                i++;
            }
            // Gaps are taken only when the residue run truly ended. When it was cut at FIELD_MAX
            // before another residue, g stays 0 and the next char carries on the residues. For
            // example, T T F T packs to 2 | 1 << 8, then 1.
            if (r < PackedArrayTools.FIELD_MAX || i >= residues.length || !residues[i])
                while (i < residues.length && !residues[i] && g < PackedArrayTools.FIELD_MAX) {
                    g++;
                    i++;
                }
            // The gap count goes in the high byte and the residue count in the low byte.
            out.add((char) (r | (g << 8)));
        }
        char[] data = new char[out.size()];
        for (int k = 0; k < data.length; k++)
            data[k] = out.get(k);
        return data;
    }

    static boolean[] unpack(char[] data, int length, int offset) {
        boolean[] residues = new boolean[length];
        int p = 0;
        for (int k = offset; k < data.length && p < length; k++) {
            // Gaps only advance p and stay false; a run reaching past length is cut off, and
            // columns beyond the data stay gaps.
            int r = data[k] & PackedArrayTools.LOW_MASK, g = data[k] >> 8;
            for (int j = 0; j < r && p < length; j++)
                residues[p++] = true;
            p += g;
        }
        return residues;
    }

    /** The residue position at the column, or (~next residue) at a gap. */
    static int getSequencePosition(char[] data, int length, int offset, int alignPosition) {
        // column and residue hold the first column and the first residue index of the current
        // char. For chars 2 | 1 << 8 and 1 (T T F T), column 1 gives 1, column 2 lies in the gap
        // and gives ~2, and column 3 gives 2.
        int column = 0, residue = 0;
        for (int k = offset; k < data.length; k++) {
            int r = data[k] & PackedArrayTools.LOW_MASK, g = data[k] >> 8;
            if (alignPosition < column + r)
                return residue + (alignPosition - column);
            column += r;
            residue += r;
            if (alignPosition < column + g)
                return ~residue;
            column += g;
        }
        // Past the last run, the column counts as a gap after all residues.
        return ~residue;
    }

    static boolean[] getResidues(char[] data, int length, int offset, int start, int count) {
        // Unpacks the whole row even for a short range; start + count must lie within length.
        boolean[] all = unpack(data, length, offset);
        boolean[] result = new boolean[count];
        System.arraycopy(all, start, result, 0, count);
        return result;
    }

    /** The residue and gap counts in turn. */
    static IntegerIterator getAlternatingResidueGapCountIterator(final char[] data) {
        return new IntegerIterator() {
            private int index;

            public boolean hasNext() {
                // Two counts per char, so n chars yield 2n counts, ending with a gap count that
                // may be 0.
                return index < 2 * data.length;
            }

            public int next() {
                char c = data[index / 2];
                // Even indexes give the low-byte residue count; odd ones give the gap count of the
                // same char.
                return index++ % 2 == 0 ? c & PackedArrayTools.LOW_MASK : c >> 8;
            }
        };
    }

    static MovableIntegerIterator getSequencePositionIterator(final char[] data, final int length, final int offset) {
        return new MovableIntegerIterator() {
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

            public int next() {
                // Each call walks the runs from offset again.
                return getSequencePosition(data, length, offset, column++);
            }
        };
    }

    /** Replaces the columns [start,end) by the flags given. */
    static ReplaceResult replacePositions(char[] data, int length, int offset, int start, int end, boolean[] newPositions) {
        // Replacing columns [2,5) of a 10-column row with 4 flags gives 11 columns and a
        // lengthChange of 1.
        boolean[] all = unpack(data, length, offset);
        boolean[] n = new boolean[length - (end - start) + newPositions.length];
        System.arraycopy(all, 0, n, 0, start);
        System.arraycopy(newPositions, 0, n, start, newPositions.length);
        System.arraycopy(all, end, n, start + newPositions.length, length - end);
        return new ReplaceResult((char[]) createPackedData(n), n.length - length);
    }

    static Object clone(char[] data) {
        return data.clone();
    }
}
