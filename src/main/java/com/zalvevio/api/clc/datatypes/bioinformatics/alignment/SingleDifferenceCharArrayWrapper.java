package com.zalvevio.api.clc.datatypes.bioinformatics.alignment;

/**
 * A {@link CharArrayWrapper} which represents essentially
 * the same data as another {@link CharArrayWrapper} except
 * at a single position.
 * This makes it possible to construct very big character
 * arrays as combinations of other arrays in a nested structure
 */
public class SingleDifferenceCharArrayWrapper implements CharArrayWrapper {

    private CharArrayWrapper data;
    /** The position of the difference.
     */
    private int differencePosition;
    /** The value at the difference position.
     */
    private char value;

    public SingleDifferenceCharArrayWrapper(CharArrayWrapper data, int differencePosition, char value) {
        this.data = data;
        this.differencePosition = differencePosition;
        this.value = value;
    }

    public int getLength() {
        return data.getLength();
    }

    public char getCharAt(int pos) {
        if (pos == differencePosition) {
            return value;
        } else {
            return data.getCharAt(pos);
        }
    }

    public void copyContent(char[] target, int targetStart, int start, int length) {
        data.copyContent(target, targetStart, start, length);
        if (start <= differencePosition && differencePosition < start + length) {
            target[targetStart + differencePosition - start] = value;
        }
    }

    /** We have the same start identity as the
     * {@link CharArrayWrapper} we retrieve data from properly
     * truncated if the
     * difference position is earlier.
     */
    public int getStartingIdentity(char[] currentData) {
        return Math.min(data.getStartingIdentity(currentData), differencePosition);
    }

    /** We have the same end identity as the
     * {@link CharArrayWrapper} we retrieve data from properly
     * truncated if the
     * difference position is later.
     */
    public int getEndingIdentity(char[] currentData) {
        return Math.min(data.getEndingIdentity(currentData), (getLength() - differencePosition - 1));
    }


    private static final String decodedStrings[];

    static {
        char[] encodedCharacters0 = "".toCharArray();
        //decode
        int lenencodedCharacters0 = encodedCharacters0.length;
        char[] decodedCharacters = encodedCharacters0;
        for (int counter1 = 0; counter1 < lenencodedCharacters0; counter1++) {
            decodedCharacters[counter1] = (char) (decodedCharacters[counter1] ^ (char) (counter1 % 5 == 0 ? 2 : counter1 % 5 == 1 ? 63 : counter1 % 5 == 2 ? 88 : counter1 % 5 == 3 ? 98 : 114));
        }
        String result0 = (new String(decodedCharacters)).intern();
        char[] encodedCharacters1 = "".toCharArray();
        //decode
        int lenencodedCharacters1 = encodedCharacters1.length;

        decodedCharacters = encodedCharacters1;
        for (int counter2 = 0; counter2 < lenencodedCharacters1; counter2++) {
            decodedCharacters[counter2] = (char) (decodedCharacters[counter2] ^ (char) (counter2 % 5 == 0 ? 2 : counter2 % 5 == 1 ? 63 : counter2 % 5 == 2 ? 88 : counter2 % 5 == 3 ? 98 : 114));
        }
        String result1 = (new String(decodedCharacters)).intern();
        decodedStrings = new String[] { result0, result1 };
    }

    @Override
    public String toString() {
        return "(" + data + decodedStrings[1] + (int) value + "[" + differencePosition + decodedStrings[0];
    }
}
