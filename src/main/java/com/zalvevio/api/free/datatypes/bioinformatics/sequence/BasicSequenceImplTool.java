/*
 * Reads the symbols of a symbol source by pulling them through its bulk iterator into a byte
 * array. The whole-sequence, offset-fill, region and string forms all route through the bounded
 * getSymbols(from,to).
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;

import java.io.ByteArrayOutputStream;

/**
 * Symbol access for {@link BasicSequence} implementations and other symbol sources, through their symbol iterators.
 */
public final class BasicSequenceImplTool {

    private BasicSequenceImplTool() {
    }

    public static byte[] getSymbols(SymbolSource sequence) {
        return getSymbols(sequence, 0, sequence.getLength());
    }

    /** The symbols in [from,to). */
    public static byte[] getSymbols(SymbolSource sequence, int from, int to) {
        // Rejects negative starts, ends past the length and reversed ranges; from equal to to is
        // allowed and yields an empty array.
        if (from < 0 || to > sequence.getLength() || from > to)
            throw new IndexOutOfBoundsException("[" + from + "," + to + ") of " + sequence.getLength());
        byte[] result = new byte[to - from];
        BulkByteIterator it = sequence.getSymbolIterator(from, to);
        int n = 0;
        // fill may return fewer bytes than asked for, so reading repeats until the array is full;
        // if it returns 0 or less early, the unread tail keeps its initial zeros.
        while (n < result.length) {
            int read = it.fill(result, n, result.length - n);
            if (read <= 0)
                break;
            n += read;
        }
        return result;
    }

    /** Fills the buffer with the symbols from the start on; returns how many were filled. */
    public static int fillSymbols(SymbolSource sequence, int start, byte[] buffer) {
        // Example: with length 10, start 7 and a buffer of 5, n = min(5, 3) = 3. A start at or
        // past the end gives 0 and reads nothing, while a negative start reaches getSymbols and
        // throws.
        int n = Math.max(0, Math.min(buffer.length, sequence.getLength() - start));
        if (n == 0)
            return 0;
        System.arraycopy(getSymbols(sequence, start, start + n), 0, buffer, 0, n);
        return n;
    }

    /** The symbols of the intervals in order; reverse complemented when the region is on the minus strand. */
    public static byte[] getSymbols(SymbolSource sequence, Region region) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Interval iv : region) {
            // Each interval is clipped to [0,length] before reading, and the parts are joined in
            // the region's interval order; an interval wholly past the end makes from exceed to
            // and throws.
            byte[] part = getSymbols(sequence, Math.max(0, iv.getFirstPos().getMin()), Math.min(sequence.getLength(), iv.getLastPos().getMax()));
            out.write(part, 0, part.length);
        }
        byte[] result = out.toByteArray();
        // Reverse complementing happens only when the strand is minus and the alphabet can be
        // complemented; otherwise the joined symbols are returned as read.
        if (region.getStrand() == Region.STRAND_MINUS && sequence.getAlphabet().isComplementable())
            AlphabetTools.reverseComplement(result, sequence.getAlphabet());
        return result;
    }

    public static String getString(SymbolSource sequence) {
        return AlphabetTools.convertToString(getSymbols(sequence), sequence.getAlphabet());
    }
}
