package com.zalvevio.api.base.tools;

/** A string shown as it is but sorted by the number it starts with, so that "10" comes after "9". */
public final class NumberString implements Comparable<NumberString> {

    private final String string;
    private final double number;

    public NumberString(String string) {
        // Null becomes empty, which has no number and sorts after all numbers.
        this.string = string == null ? "" : string;
        this.number = leadingNumber(this.string);
    }

    private static double leadingNumber(String s) {
        int end = 0;
        while (end < s.length() && (Character.isDigit(s.charAt(end)) || s.charAt(end) == '.' || (end == 0 && s.charAt(end) == '-'))) end++;
        try {
            // "1.2.3" and a lone "-" fail to parse and count as no number.
            return end == 0 ? Double.NaN : Double.parseDouble(s.substring(0, end));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** Numbers first, in numeric order, then the rest by text. */
    public int compareTo(NumberString o) {
        boolean a = !Double.isNaN(number), b = !Double.isNaN(o.number);
        // Equal numbers fall through to the text: "2a" before "2b".
        if (a && b && number != o.number) return Double.compare(number, o.number);
        // Strings with a number come before strings without.
        if (a != b) return a ? -1 : 1;
        return string.compareTo(o.string);
    }

    @Override
    public boolean equals(Object o) {
        // Equality is by text, so "1" and "1.0" differ even though their numbers match.
        return o instanceof NumberString && string.equals(((NumberString) o).string);
    }

    @Override
    public int hashCode() {
        return string.hashCode();
    }

    @Override
    public String toString() {
        return string;
    }
}
