/*
 * Holds three values of independent types, with equality and hashing based on all three positions.
 * For serialization, writeReplace swaps the triple for a TripleValue that carries the three
 * fields, and restoreState copies such a value back into an instance's fields.
 */
package com.zalvevio.api.base.math.misc;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.framework.TripleValue;

import java.io.ObjectStreamException;

public final class Triple<L, M, R> implements Replaceable {

    public static <L, M, R> Triple<L, M, R> of(L left, M middle, R right) {
        return new Triple<L, M, R>(left, middle, right);
    }
    
    private L left;
    private M middle;
    private R right;

    // Text pieces are stored XOR-encoded and decoded at class load.
    private static final String[] TEXT = { decode(""), decode("") };

    /**
     * Each character is XORed with a key picked by its position modulo 5, and the result is
     * interned so equal decoded texts share one String instance.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 45; break;
                case 1: key = 117; break;
                case 2: key = 87; break;
                case 3: key = 18; break;
                default: key = 28; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    private Triple(L left, M middle, R right) {
        this.left = left;
        this.middle = middle;
        this.right = right;
    }

    public L left() { return left; } 
    public M middle() { return middle; }
    public R right() { return right; } 
    
    @Override
    public String toString() {
        return TEXT[1] + left + TEXT[0] + middle + TEXT[0] + right + "";
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj == this) { return true; }
        if (!(obj instanceof Triple<?, ?, ?>)) { return false; }
        // Generic types are erased at run time, so triples with equal contents compare equal even
        // when they were declared with different type arguments.
        @SuppressWarnings("unchecked") Triple<Object, Object, Object> that = (Triple<Object, Object, Object>) obj;
        return (
            (left == null ? that.left == null : left.equals(that.left)) &&
            (middle == null ? that.middle == null : middle.equals(that.middle)) &&
            (right == null ? that.right == null : right.equals(that.right)));
    }

    @Override
    public int hashCode() {
        final int prime = 31; 
        // An all-null triple hashes to 566029: 19*31=589, 589*31=18259, 18259*31=566029.
        int result = 19;
        result = prime * result + ((left == null) ? 0 : left.hashCode());
        result = prime * result + ((middle == null) ? 0 : middle.hashCode());
        result = prime * result + ((right == null) ? 0 : right.hashCode());
        return result;
    }
    
    /**
     * Leaves all three fields null until restoreState assigns them.
     */
    public Triple() {}
    
    public void restoreState(Object object) throws ObjectStreamException {
        // object must be a TripleValue or this cast throws ClassCastException; the casts to L, M
        // and R are unchecked, so a wrong element type shows up only when a caller reads that
        // field.
        TripleValue value = (TripleValue) object;
        left = (L) value.left;
        middle = (M) value.middle;
        right = (R) value.right;
    }
    
    public Object writeReplace() throws ObjectStreamException {
        TripleValue value = new TripleValue();
        value.left = left;
        value.middle = middle;
        value.right = right;
        return value;
    }

}
