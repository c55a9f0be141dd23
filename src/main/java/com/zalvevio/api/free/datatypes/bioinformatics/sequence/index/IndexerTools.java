/*
 * Copies the symbols of the alignment range from start (inclusive) to end (exclusive) into a byte
 * array. A BasicIndexer maps each column to a sequence position, and a MovableByteIterator reads
 * the symbol found there.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.index;

import com.zalvevio.api.base.util.iterator.MovableByteIterator;

public final class IndexerTools {

    private IndexerTools() {
    }

    public static byte[] getAlignedSymbols(int start, int end, MovableByteIterator bi, BasicIndexer indexer) {
        final boolean flag = IndexSequenceLocator.a;
        int counter;
        // The array has one slot per column; e.g. start 10 and end 14 give four slots, for columns
        // 10 to 13. If end is below start, the size is negative and the allocation throws
        // NegativeArraySizeException.
        byte[] byteArray = new byte[end - start];
        for (counter = 0; counter < byteArray.length; ++counter) {
            int pos = indexer.getSequencePosition(counter + start);
            if (!flag) {
                // A negative result from getSequencePosition marks a gap column.
                if (pos < 0) {
                    // gap positions are marked with -1
                    byteArray[counter] = -1;
                    if (!flag) continue;
                    bi.moveTo(pos);
                    byteArray[counter] = bi.next();
                    continue;
                }
                // The iterator is moved before each read because neighbouring columns need not map
                // to neighbouring sequence positions.
                bi.moveTo(pos);
            }
            byteArray[counter] = bi.next();
            if (flag) break;
        }
        return byteArray;
    }
}
