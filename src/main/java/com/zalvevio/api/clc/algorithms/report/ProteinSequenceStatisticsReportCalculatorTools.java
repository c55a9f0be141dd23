/*
 * Formats protein statistics for reports: the isoelectric point and aliphatic index as text, and
 * charged residue counts as numbers. The text methods temporarily change the caller's NumberFormat
 * fraction digits and restore the original settings before returning.
 */
package com.zalvevio.api.clc.algorithms.report;

import com.zalvevio.api.base.util.DistributionCalculator;
import com.zalvevio.api.clc.algorithms.sequence.FreeSequenceTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

import java.text.NumberFormat;

public final class ProteinSequenceStatisticsReportCalculatorTools {
    private ProteinSequenceStatisticsReportCalculatorTools() {
    }

    public static String getSimpleIsoElectric(NumberFormat format, ProteinSequence sequence) {
        // The original digit limits are saved so that the shared format is left as it was found.
        int originalMin = format.getMinimumFractionDigits();
        int originalMax = format.getMaximumFractionDigits();
        format.setMinimumFractionDigits(1);
        format.setMaximumFractionDigits(2);
        String element = format.format(FreeSequenceTools.getIsoelectric(sequence));
        format.setMinimumFractionDigits(originalMin);
        format.setMaximumFractionDigits(originalMax);
        return element;
    }

    public static String getSimpleAliphaticIndexComposition(NumberFormat format, ProteinSequence sequence) {
        int originalMax = format.getMaximumFractionDigits();
        format.setMaximumFractionDigits(3);
        Alphabet alphabet = sequence.getAlphabet();
        DistributionCalculator calculator = new DistributionCalculator(alphabet);
        calculator.addSymbols(sequence);
        // Frequencies are indexed by the alphabet's symbol order, and the four indices below are
        // fixed positions in that order.
        double[] frequency = calculator.getDistributionFlatPrior();
        // Worked example: frequencies 0.1, 0.05, 0.02 and 0.03 at indices 0, 17, 9 and 7 give 10 +
        // 14.5 + 7.8 + 11.7 = 44.0, printed with at most three decimals.
        String text = format.format(
                frequency[0] * 100D +
                        2.9D * frequency[17] * 100D +
                        3.9D * frequency[9] * 100D +
                        3.9D * frequency[7] * 100D
        );
        format.setMaximumFractionDigits(originalMax);
        return text;
    }

    public static double[] getCharged(ProteinSequence sequence) {
        Alphabet alphabet = sequence.getAlphabet();
        DistributionCalculator calculator = new DistributionCalculator(alphabet);
        calculator.addSymbols(sequence);
        calculator.synonimize();
        double[] counts = calculator.getCounts();
        double basic = 0;
        double acidic = 0;
        double polar = 0;
        // Indices 2 and 3 count as basic, 8 and 14 as acidic, and every other index below
        // sizeWithAmbiguous as polar; counts 3, 1 and 2 at indices 2, 3 and 8, plus 10 elsewhere,
        // give {4, 2, 10}.
        for (int i = 0; i < alphabet.sizeWithAmbiguous(); i++) {
            if (i == 2 || i == 3)
                basic += counts[i];
            else if (i == 8 || i == 14) {
                acidic += counts[i];
            } else
                polar += counts[i];

        }

        return (new double[]{
                basic, acidic, polar
        });
    }
}
