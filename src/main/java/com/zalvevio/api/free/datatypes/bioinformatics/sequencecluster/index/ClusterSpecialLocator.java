package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.index;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;

/**
 * A special locator used to represent a special sequence in a sequence cluster.
 */
public final class ClusterSpecialLocator implements SequenceLocator {

    /**
     * The locator representing the main sequence.
     */
    public static final ClusterSpecialLocator MAIN = new ClusterSpecialLocator(decode(""));

    /**
     * The locator representing a consensus sequence.
     */
    public static final ClusterSpecialLocator CONSENSUS = new ClusterSpecialLocator(decode(""));

    private final String name;

    /**
     * Decodes a string stored XOR-masked with a repeating key.
     */
    private static String decode(String encoded) {
        char[] key = {100, 35, 75, 109, 88};
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= key[i % key.length];
        }
        return new String(chars).intern();
    }

    private ClusterSpecialLocator(String name) {
        super();
        this.name = name;
    }

    public boolean isSpecial() {
        return true;
    }

    public int compareTo(SequenceLocator sl) {
        if (!(sl instanceof ClusterSpecialLocator)) {
            return -1;
        }
        if (this == sl) {
            return 0;
        }
        return this == MAIN ? -1 : 1;
    }

    @Override
    public String toString() {
        return name;
    }

}
