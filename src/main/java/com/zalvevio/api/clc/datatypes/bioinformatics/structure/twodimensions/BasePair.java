/*
 * Stores a base pair as two positions, always kept so that p1 is at most p2, with optional
 * nucleotide characters; equality, ordering and distance look only at the positions.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.twodimensions;

// -----------------------------------------------------------------------------------------------
// Holds a base pair; the two positions are stored in ascending order.
// -----------------------------------------------------------------------------------------------

public class BasePair implements Comparable<BasePair> {
    public int p1, p2;
    public char n1, n2;

    public BasePair(int i1, int i2, char c1, char c2) {
        this.n1 = c1;
        this.n2 = c2;
        // Swapping here makes (9,3) and (3,9) the same pair.
        if (i1 < i2) {this.p1 = i1; this.p2 = i2;}
        else {this.p1 = i2; this.p2 = i1;}
    }

    @Override
    public String toString() {
        return "(" + this.p1 + "," + this.p2 + ")";
    }

    public BasePair(int i1, int i2) {
        this(i1, i2, ' ', ' ');
    }

    public boolean equals(BasePair b) {
        return b.p1 == this.p1 & b.p2 == this.p2;
    }

    public boolean lessthan(BasePair b) {
        return this.p1 < b.p1 |
                (this.p1 == b.p1 & this.p2 < b.p2);
    }

    /**
     * Orders by p1, then p2: (3,9) comes before (4,5), and (3,7) before (3,9).
     */
    public int compareTo(BasePair b) {
        int cmp = 0;
        if (this.equals(b)) return 0;
        else cmp = this.p1;
        if (cmp < b.p1 | (cmp == b.p1 & this.p2 < b.p2)) return -1;
        else return 1;
    }

    /**
     * Never negative, because p1 is at most p2; (3,9) gives 6.
     */
    public int distance() {
        return this.p2 - this.p1;
    }
}
