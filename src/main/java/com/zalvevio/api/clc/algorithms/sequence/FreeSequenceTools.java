/*
 * Computes a protein's isoelectric point from counts of its charged residues. getIsoelectric
 * tallies K, R, H, D, E, C and Y, then narrows down the pH at which charge, the summed partial
 * charges of the termini and those residues, crosses zero.
 */
package com.zalvevio.api.clc.algorithms.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;

/**
 * Calculations on protein sequences.
 */
public final class FreeSequenceTools {

    private static final double PK_N_TERMINUS = 8.6;
    private static final double PK_C_TERMINUS = 3.6;
    /**
     * Each letter's index selects its pK in PK_POSITIVE, so the string and the array must keep the
     * same length and order; the same holds for NEGATIVE and PK_NEGATIVE.
     */
    private static final String POSITIVE = "KRH";
    private static final double[] PK_POSITIVE = { 10.8, 12.5, 6.5 };
    private static final String NEGATIVE = "DECY";
    private static final double[] PK_NEGATIVE = { 3.9, 4.1, 8.5, 10.1 };

    private FreeSequenceTools() {
    }

    /**
     * The isoelectric point: the pH at which the net charge of the protein is zero, found by
     * bisection between pH 0 and 14 with the Henderson-Hasselbalch charges of the termini and of the
     * charged side chains.
     */
    public static double getIsoelectric(ProteinSequence sequence) {
        // Upper-casing lets lower-case residues count too; any other letter matches neither string
        // and adds no charge.
        String residues = sequence.getString().toUpperCase();
        int[] positive = new int[POSITIVE.length()];
        int[] negative = new int[NEGATIVE.length()];
        for (int i = 0; i < residues.length(); i++) {
            char c = residues.charAt(i);
            int p = POSITIVE.indexOf(c);
            if (p >= 0) {
                positive[p]++;
            }
            int n = NEGATIVE.indexOf(c);
            if (n >= 0) {
                negative[n]++;
            }
        }
        // With no charged side chains only the termini count, and the result is the pH where their
        // charges balance: (8.6 + 3.6) / 2 = 6.1.
        double low = 0;
        double high = 14;
        // Stops once the interval is under 0.0001 wide, which takes 18 halvings of the 14-unit
        // range.
        while (high - low > 0.0001) {
            double ph = (low + high) / 2;
            // The charge falls as the pH rises, so a positive charge means the zero point lies
            // higher.
            if (charge(ph, positive, negative) > 0) {
                low = ph;
            } else {
                high = ph;
            }
        }
        return (low + high) / 2;
    }

    /**
     * Positive groups add a fraction that shrinks as the pH passes their pK; negative groups
     * subtract a fraction that grows past theirs.
     */
    static double charge(double ph, int[] positive, int[] negative) {
        double charge = 1 / (1 + Math.pow(10, ph - PK_N_TERMINUS)) - 1 / (1 + Math.pow(10, PK_C_TERMINUS - ph));
        for (int i = 0; i < positive.length; i++) {
            charge += positive[i] / (1 + Math.pow(10, ph - PK_POSITIVE[i]));
        }
        for (int i = 0; i < negative.length; i++) {
            charge -= negative[i] / (1 + Math.pow(10, PK_NEGATIVE[i] - ph));
        }
        return charge;
    }
}
