/*
 * Formats single- and double-stranded sequence masses as short strings with a unit suffix. Both
 * public methods compute the mass through SequenceTools and share formatWeight. formatWeight
 * scales the value into one of three ranges and picks the matching entry of weightUnitSuffixes.
 * The suffixes are built once, at class load, by decode.
 */
package com.zalvevio.api.clc.algorithms.report;

import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.text.NumberFormat;

public final class SequenceStatisticsReportCalculatorTools {
    private SequenceStatisticsReportCalculatorTools() {
    }

    public static final String getSingleStrandedWeightString(NumberFormat format, Sequence sequence) {
        double weight = SequenceTools.getSingleStrandedMass(sequence);
        return formatWeight(weight, format);
    }

    /**
     * Takes its arguments in the reverse order of getSingleStrandedWeightString.
     */
    public static final String getDoubleStrandedWeightString(Sequence sequence, NumberFormat format) {
        double weight = SequenceTools.getDoubleStrandedMass(sequence);
        return formatWeight(weight, format);
    }

    private static final String formatWeight(double weight, NumberFormat format) {
        String returnValue;
        int originalMin = format.getMinimumFractionDigits();
        int originalMax = format.getMaximumFractionDigits();
        // While formatting, the format shows up to three decimals and no forced trailing zeros;
        // the caller's settings are restored on every return path.
        format.setMaximumFractionDigits(3);
        format.setMinimumFractionDigits(0);
        // Values above 10,000,000 are divided by 1,000,000, so 12,345,678 prints as 12.346
        // followed by suffix entry 1.
        if (weight > 10000000) {
            weight = weight / 1000000;
            returnValue = format.format(weight) + weightUnitSuffixes[1];
            format.setMinimumFractionDigits(originalMin);
            format.setMaximumFractionDigits(originalMax);
            return returnValue;
        }
        // Values above 10,000 and up to 10,000,000 inclusive are divided by 1,000, so 25,000
        // prints as 25 with suffix entry 2, while 10,000 itself stays unscaled with entry 0.
        if (weight > 10000) {
            weight = weight / 1000;
            returnValue = format.format(weight) + weightUnitSuffixes[2];
            format.setMinimumFractionDigits(originalMin);
            format.setMaximumFractionDigits(originalMax);
            return returnValue;
        } else {
            returnValue = format.format(weight) + weightUnitSuffixes[0];
            format.setMinimumFractionDigits(originalMin);
            format.setMaximumFractionDigits(originalMax);
            return returnValue;
        }
    }

    // XOR-decodes a stored string with a five-value repeating key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 24;
                    break;
                case 1:
                    key = 62;
                    break;
                case 2:
                    key = 100;
                    break;
                case 3:
                    key = 100;
                    break;
                default:
                    key = 105;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the pooled instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }

    /**
     * Order matters: formatWeight uses index 0 for unscaled values, 1 for the millions range and 2
     * for the thousands range.
     */
    private static final String weightUnitSuffixes[] = {
            decode(""), decode(""), decode("")
    };

}
