/*
 * Finds successive matches of an AlphabetPattern in a sequence of n symbols, returning one match
 * per find() call and resuming after the last position. Subclasses supply symbols through
 * fillBuffer, which writes the shared buffer, offset and count fields. A match is first sought
 * linearly. If allowWrapping is set, it is then sought across the end of the sequence into its
 * start. Once a search fails, done latches and every later find() returns false.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet;

import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.base.util.ArrayTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

abstract class AbstractAlphabetMatcher implements AlphabetMatcher {
    private final AlphabetPattern pattern;
    private final int n;
    private final int m;
    private final boolean allowWrapping;

    /**
     * Starts at -1 so the first find() searches from 0.
     */
    private int position = -1;
    private Region.Strand strand;
    private boolean done;

    /**
     * Set by fillBuffer: buffer[offset] up to buffer[offset + count] holds the symbols beginning
     * at the requested start.
     */
    byte[] buffer;
    int offset, count;

    private static final String[] TEXT = { decode(""), decode("") };

    // Stored strings are XOR-masked with a repeating five-value key.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 41;
                    break;
                case 1:
                    mask = 108;
                    break;
                case 2:
                    mask = 118;
                    break;
                case 3:
                    mask = 97;
                    break;
                default:
                    mask = 60;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    AbstractAlphabetMatcher(AlphabetPattern pattern, int n, boolean allowWrapping) {
        this.pattern = pattern;
        this.n = n;
        this.m = pattern.length();
        this.allowWrapping = allowWrapping;
    }

    public final AlphabetPattern pattern() {
        return pattern;
    }

    public boolean allowWrapping() {
        return allowWrapping;
    }

    public int position() {
        return position;
    }

    public Region.Strand strand() {
        return strand;
    }

    @Override
    public String toString() {
        // Joins pattern, wrapping flag, n and position, with TEXT[1] between each value.
        return TEXT[0] + pattern + TEXT[1] + allowWrapping + TEXT[1] + n + TEXT[1] + position + "";
    }

    public final boolean find() {
        if (done) {
            return false;
        }
        int start = position + 1;
        if (n < start) {
            done = true;
            return false;
        }
        Pair<Integer, Region.Strand> pair = find(start);
        if (pair == null) {
            // Wrapping is tried only while start lies inside the sequence.
            if (allowWrapping && start < n) {
                pair = findWrapped(start);
                if (pair == null) {
                    done = true;
                    return false;
                } else {
                    position = pair.left();
                    strand = pair.right();
                    return true;
                }
            }
            done = true;
            return false;
        } else {
            position = pair.left();
            strand = pair.right();
            return true;
        }
    }

    private Pair<Integer, Region.Strand> findWrapped(int start) {
        // Only the last m - 1 symbols can begin a match that crosses the end. With n = 10, m = 4
        // and start 5, start2 is 7, so symbols 7 to 9 are followed by symbols 0 to 2.
        int start2 = Math.max(start, n - (m - 1));
        byte[] buffer1 = getSymbols(start2, n), buffer2 = getSymbols(0, m - 1);
        byte[] buffer3 = ArrayTools.concatenate(buffer1, buffer2);
        Pair<Integer, Region.Strand> pair3 = pattern.kmpSearch(buffer3, 0, buffer3.length);
        if (pair3 == null) {
            return null;
        }
        int position3 = pair3.left();
        // A hit inside the tail part is shifted back to a sequence position by adding start2.
        if (position3 < n - start2) {
            position3 += start2;
        } else {
            position3 = pair3.left();
        }
        return Pair.of(position3, pair3.right());
    }

    private Pair<Integer, Region.Strand> find(int start) {
        // Fewer than m symbols remain from start, so no match can fit.
        if (n - m < start) {
            return null;
        }
        // An empty pattern matches immediately at start.
        if (m == 0) {
            return Pair.of(start, pattern.strand());
        }
        int i = start;
        while (i <= n - m) {
            fillBuffer(i, n, m);
            Pair<Integer, Region.Strand> pair = pattern.kmpSearch(buffer, offset, offset + count);
            if (pair != null) {
                // The hit is an index into buffer, so it is mapped back to a sequence position
                // through i and offset.
                return Pair.of(pair.left() + i - offset, pair.right());
            }
            // Windows overlap by m - 1 symbols, so a match crossing a window edge is still seen.
            // With count 1024 and m 4, the next window starts 1021 symbols later.
            i += count - m + 1;
        }
        return null;
    }

    protected abstract void fillBuffer(int start, int end, int minLength);

    /**
     * Copies symbols start to end into a new array, refilling the buffer as often as needed with a
     * minimum of one symbol per fill.
     */
    private byte[] getSymbols(int start, int end) {
        byte[] result = new byte[end - start];
        int i = start;
        while (i < end) {
            fillBuffer(i, end, 1);
            System.arraycopy(buffer, offset, result, i - start, count);
            i += count;
        }
        return result;
    }
}
