package com.zalvevio.api.clc.datatypes.bioinformatics.alignment;

/** Contains methods for dealing with packed arrays.
 * A packed array is a {@code char[]} where the low and
 * the high byte of each element are used as separate fields.
 */
final class PackedArrayTools {
    private PackedArrayTools() {
    }

    /** Maximal value of any {@code char} field with
     * the used structure.
     */
    public static final char FIELD_MAX = 255;

    /** Mask for the lowest byte in a char.
     */
    public static final char LOW_MASK = 255;

    /** Mask for the second lowest byte in a char.
     */
    public static final char HIGH_MASK = (char) ((1 << 16) - (1 << 8));


    /** Get a short array containing the minimal
     * overlap information for two fields with the current
     * structure.
     * <ol>
     * <li>If the first value has a zero upper byte (i.e. if it is less than 256),
     * then:
     * <ul>
     *     <li>Case 1: The sum of the low bytes is at most 255: The array returned will then
     *     only contain the sum plus the upper byte of the second value.</li>
     *     <li>Case 2: The sum of the low bytes is &gt; 255: The array returned will then
     *     contain {@link #FIELD_MAX} followed by the excess over 255 plus the upper
     *     byte of the second value.
     *     </li>
     * </ul>
     * </li>
     * <li>If the second value has a zero lower byte:
     *     The process is then similar to that above, but
     *     based on the upper bytes of the first and the second value.
     * </li>
     * <li>Otherwise both values are returned unchanged.</li>
     * </ol>
     */
    private static char[] getOverlap(char first, char second) {
        char[] result;
        if ((first & HIGH_MASK) == 0) {
            int sum = (first & LOW_MASK) + (second & LOW_MASK);
            if (sum > 255) {
                result = new char[2];
                result[0] = FIELD_MAX;
                result[1] = (char) ((sum - 255) + (second & HIGH_MASK));
            } else {
                result = new char[1];
                result[0] = (char) (sum + (second & HIGH_MASK));
            }
        } else if ((second & LOW_MASK) == 0) {
            int sum = (first >> 8) + (second >> 8);
            if (sum > 255) {
                result = new char[2];
                result[0] = (char) ((first & LOW_MASK) + HIGH_MASK);
                result[1] = (char) ((sum - 255) << 8); //This also sets low bytes to zero
            } else {
                result = new char[1];
                result[0] = (char) ((first & LOW_MASK) + (sum << 8));
            }
        } else {
            result = new char[2];
            result[0] = first;
            result[1] = second;
        }
        return result;
    }

    /** Join two arrays, merging the values at the
     * boundary where possible.
     */
    public static CharArrayWrapper joinArrays(CharArrayWrapper aStart, CharArrayWrapper aEnd) {
        CharArrayWrapper actualStart = aStart;
        CharArrayWrapper actualEnd = aEnd;
        int startLength = actualStart.getLength();
        int endLength = actualEnd.getLength();
        if (startLength == 0) {
            return fixData(actualEnd);
        }
        if (endLength == 0) {
            return actualStart;
        }
        char lastOfStart = (startLength > 0 ? actualStart.getCharAt(startLength - 1) : 0);
        char firstOfEnd = (endLength > 0 ? actualEnd.getCharAt(0) : 0);
        char[] overlap = getOverlap(lastOfStart, firstOfEnd);
        if (overlap.length == 2) {
            //Use overlap[0] as the last position in the start and overlap[1] as the first value in the end
            if (actualStart.getCharAt(startLength - 1) != overlap[0]) {
                actualStart = new SingleDifferenceCharArrayWrapper(actualStart, startLength - 1, overlap[0]);
            }
            if (actualEnd.getCharAt(0) != overlap[1]) {
                actualEnd = new SingleDifferenceCharArrayWrapper(actualEnd, 0, overlap[1]);
            }
        } else if (overlap.length == 1) {
            //Use the single overlap value
            if (endLength > 0) {
                if (actualEnd.getCharAt(0) != overlap[0]) {
                    actualEnd = new SingleDifferenceCharArrayWrapper(actualEnd, 0, overlap[0]);
                }
                if (startLength > 0) {
                    //Skip the last element in the start
                    actualStart = new SubCharArrayWrapper(actualStart, 0, startLength - 1);
                }
            } else if (actualStart.getCharAt(startLength - 1) != overlap[0]) {
                actualStart = new SingleDifferenceCharArrayWrapper(actualStart, startLength - 1, overlap[0]);
            }
        }
        actualEnd = fixData(actualEnd);
        return new CompoundCharArrayWrapper(actualStart, actualEnd);
    }

    /** Used for dealing with special cases when the top end
     * of some part of an array reaches the maximal value for
     * the type of field under consideration.
     */
    private static CharArrayWrapper fixData(CharArrayWrapper dt) {
        int length = dt.getLength();
        int splitPoint = 0;
        while (splitPoint < length - 1 && (dt.getCharAt(splitPoint) & HIGH_MASK) == 0) {
            splitPoint++;
        }
        if (splitPoint > 0) {
            int lowLimit = dt.getCharAt(0) & LOW_MASK;
            int highLimit = dt.getCharAt(splitPoint) & LOW_MASK;
            int limitSum = lowLimit + highLimit;
            if (limitSum > 255) {
                //We have to make a split
                int range = lowLimit;
                if (range < 255) {
                    //We have to convert to the new scheme!
                    int newRange = range + highLimit - 255;
                    char firstHigh = (char) (dt.getCharAt(splitPoint) & HIGH_MASK);
                    char newHigh = (char) (newRange + firstHigh);
                    CharArrayWrapper newData = new SingleDifferenceCharArrayWrapper(dt, splitPoint, (char) newHigh);
                    CharArrayWrapper firstPart = new SingleDifferenceCharArrayWrapper(newData, 0, FIELD_MAX);

                    dt = firstPart;
                }
            } else {
                CharArrayWrapper firstPart = new SingleDifferenceCharArrayWrapper(dt, splitPoint, (char) (limitSum + (dt.getCharAt(splitPoint) & HIGH_MASK)));
                CharArrayWrapper afterPart = new SubCharArrayWrapper(firstPart, 1, dt.getLength());
                dt = afterPart;
            }
        }
        length = dt.getLength();
        splitPoint = 0;
        while (splitPoint < length - 1 && (dt.getCharAt(splitPoint+1) & LOW_MASK) == 0) {
            splitPoint++;
        }
        if (splitPoint > 0) { //Include the character marking the switch
            int lowLimit = dt.getCharAt(0) >> 8;
            int highLimit = dt.getCharAt(splitPoint) >> 8;
            int limitSum = lowLimit + highLimit;
            if (limitSum > 255) {
                //We have to make a split
                int range = lowLimit;
                if (range < 255) {
                    //We have to convert to the new scheme!
                    int newRange = range + highLimit - 255;
                    char newHigh = (char) (newRange << 8); //Also set low bytes to zero!!!
                    CharArrayWrapper newData = new SingleDifferenceCharArrayWrapper(dt, splitPoint, (char) newHigh);
                    char newlow = (char) (HIGH_MASK + (newData.getCharAt(0) & LOW_MASK));
                    CharArrayWrapper firstPart = new SingleDifferenceCharArrayWrapper(newData, 0, newlow);
                    dt = firstPart;
                }
            } else {
                CharArrayWrapper newData = new SingleDifferenceCharArrayWrapper(dt, splitPoint, (char) (limitSum << 8));
                char newlow = (char) ((newData.getCharAt(0) & LOW_MASK) + (newData.getCharAt(1) & HIGH_MASK));
                CharArrayWrapper firstPart = new SingleDifferenceCharArrayWrapper(newData, 1, newlow);
                CharArrayWrapper afterPart = new SubCharArrayWrapper(firstPart, 1, dt.getLength());
                dt = afterPart;
            }
        }
        return dt;
    }
}
