/*
 * Bundles three mutable ints that sort lexicographically, first by n1, then by n2, then by n3.
 * equals is defined through compareTo, so ordering, equality and hashing all rest on the same
 * three fields.
 */
package com.zalvevio.api.base.math.misc;

public final class TripleInt implements Comparable<TripleInt> {

    public int n1, n2, n3;

    // Text is stored XOR-encoded and decoded at class load.
    private static final String TEXT = decode("");

    /**
     * Uses the same positional XOR scheme, with its own five keys cycling by index.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 79; break;
                case 1: key = 107; break;
                case 2: key = 39; break;
                case 3: key = 43; break;
                default: key = 30; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public TripleInt(int n1, int n2, int n3) {
        this.n1 = n1;
        this.n2 = n2;
        this.n3 = n3;
    }

    @Override
    public int compareTo(TripleInt that) {
        // Explicit comparisons keep the sign right where n1 - that.n1 would overflow, as with
        // Integer.MIN_VALUE against 1. For (1,5,0) against (1,2,9), n1 ties and n2 decides, so the
        // result is 1.
        int result = n1 < that.n1 ? -1 : n1 == that.n1 ? 0 : 1;
        if (result == 0) {
            result = n2 < that.n2 ? -1 : n2 == that.n2 ? 0 : 1;
            if (result == 0) {
                result = n3 < that.n3 ? -1 : n3 == that.n3 ? 0 : 1;
            }
        }
        return result;
    }
    
    @Override
    public boolean equals(Object object) {
        boolean result = object == this;
        if (!result) {
            result = object instanceof TripleInt && compareTo((TripleInt) object) == 0;
        }
        return result;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 19;
        // (1,2,3) hashes to 567055: 19*31+1=590, 590*31+2=18292, 18292*31+3=567055, and larger
        // values wrap on int overflow. Changing n1..n3 after the object is placed in a hash set
        // changes its hash.
        result = prime * result + n1;
        result = prime * result + n2;
        result = prime * result + n3;
        return result;
    }

    @Override
    public String toString() {
        return "[" + n1 + TEXT + n2 + TEXT + n3 + "]";
    }

}
