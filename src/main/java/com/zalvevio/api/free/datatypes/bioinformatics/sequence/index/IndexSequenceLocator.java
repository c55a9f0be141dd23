/*
 * Locates a sequence by its row index. Equality and hash use that index, and row 5 prints as #5.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.index;

/**
 * Locates a sequence by its row index.
 */
public final class IndexSequenceLocator implements SequenceLocator {

    public static boolean a;

    private static final IndexSequenceLocator[] CACHE = new IndexSequenceLocator[256];

    public final int index;

    private IndexSequenceLocator(int index) {
        this.index = index;
    }

    public static IndexSequenceLocator valueOf(int index) {
        // Indexes 0 to 255 share one instance, made on first request under the array's lock. Other
        // indexes, negative ones included, get a new object on each call, so compare locators with
        // equals, not ==.
        if (index >= 0 && index < CACHE.length) {
            synchronized (CACHE) {
                if (CACHE[index] == null)
                    CACHE[index] = new IndexSequenceLocator(index);
                return CACHE[index];
            }
        }
        return new IndexSequenceLocator(index);
    }

    public boolean isSpecial() {
        return false;
    }

    public boolean equals(Object o) {
        return o instanceof IndexSequenceLocator && ((IndexSequenceLocator) o).index == index;
    }

    public int hashCode() {
        return index;
    }

    public String toString() {
        return "#" + index;
    }
}
