package com.zalvevio.api.clc.datatypes.bioinformatics.alignment;

/**
 * Represents a character array using a simple implementation without
 * sophisticated compression or fancy operations.
 * Can still be used for building multi character array structures.
 */
public class SimpleCharArrayWrapper implements CharArrayWrapper {

    private char[] data;

    public SimpleCharArrayWrapper(char[] data) {
        this.data = data;
    }

    public int getLength() {
        return data.length;
    }

    public char getCharAt(int pos) {
        return data[pos];
    }

    /** Copy content directly from the array.
     * If target is the content array, it is only necessary
     * to copy if {@code start != targetStart}.
     */
    public void copyContent(char[] target, int targetStart, int start, int length) {
        if (target != data || targetStart != start) { //Otherwise, it is a waste of time to copy to itself
            System.arraycopy(data, start, target, targetStart, length);
        }
    }

    /** Full identity if the given array is the wrapped array,
     * otherwise none.
     */
    public int getStartingIdentity(char[] currentData) {
        if (currentData == data) {
            return data.length;
        } else {
            return 0;
        }
    }

    /** Full identity if the given array is the wrapped array,
     * otherwise none.
     */
    public int getEndingIdentity(char[] currentData) {
        if (currentData == data) {
            return data.length;
        } else {
            return 0;
        }
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        for (int counter1 = 0; counter1 < data.length; counter1++) {
            if (buf.length() > 0) {
                buf.append(",");
            }
            buf.append((int) data[counter1]);
        }
        return "{" + buf + "}";
    }
}
