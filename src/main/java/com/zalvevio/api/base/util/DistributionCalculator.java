/*
 * Adds symbol counts, indexed by the alphabet's full symbol index, into one array that keeps
 * growing across calls. synonimize folds each synonym's count into its target.
 * getDistributionFlatPrior turns the counts into shares over the regular symbols, splitting an
 * ambiguous symbol's count evenly among its alternatives. getCounts hands out the live array, not
 * a copy.
 */
package com.zalvevio.api.base.util;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.AmbiguousSymbol;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.Symbol;
import com.zalvevio.api.base.util.iterator.BulkByteIterator;

import java.util.Iterator;

/** Counts the symbols of sequences of one alphabet. */
public class DistributionCalculator {

    private final Alphabet alphabet;
    private final double[] counts;

    public DistributionCalculator(Alphabet alphabet) {
        this.alphabet = alphabet;
        // sizeFull rather than size, so every symbol index the alphabet defines has a slot.
        this.counts = new double[alphabet.sizeFull()];
    }

    public void addSymbols(BasicSequence sequence) {
        for (BulkByteIterator it = sequence.getSymbolIterator(); it.hasNext(); ) {
            byte s = it.next();
            // Values outside the array are skipped silently instead of throwing.
            if (s >= 0 && s < counts.length) counts[s]++;
        }
    }

    /** Moves the counts of each synonym symbol to the symbol it stands for. */
    public void synonimize() {
        for (int i = 0; i < counts.length; i++) {
            int s = alphabet.getSynonym((byte) i);
            if (s != i && s >= 0 && s < counts.length) {
                counts[s] += counts[i];
                counts[i] = 0;
            }
        }
    }

    /** @return the counts by symbol index */
    public double[] getCounts() {
        // The caller gets the internal array, so changes to it alter later results.
        return counts;
    }

    /**
     * @return the share of each regular symbol, where an ambiguous symbol counts evenly for each
     *         symbol it may stand for
     */
    public double[] getDistributionFlatPrior() {
        int size = alphabet.size();
        double[] result = new double[size];
        double total = 0;
        for (int i = 0; i < counts.length; i++) {
            if (counts[i] == 0) continue;
            int index = alphabet.getSynonym((byte) i);
            // An index below size() is a regular symbol and takes its whole count.
            if (index < size) {
                result[index] += counts[i];
                total += counts[i];
                continue;
            }
            Symbol symbol = alphabet.getSymbol((byte) index);
            if (!(symbol instanceof AmbiguousSymbol)) continue;
            AmbiguousSymbol ambiguous = (AmbiguousSymbol) symbol;
            // Each alternative gets counts[i] / n, so a count of 6 on a symbol with 3 alternatives
            // adds 2 to each.
            int n = ambiguous.getAlternativeCount();
            for (Iterator<?> it = ambiguous.getAlternativeIterator(); it.hasNext(); ) {
                int alt = alphabet.getSymbolIndex(((Symbol) it.next()).getCharName());
                if (alt >= 0 && alt < size) result[alt] += counts[i] / n;
            }
            // The full count joins the total even if some alternatives fall outside the regular
            // range, so the shares can then sum below 1.
            total += counts[i];
        }
        // With no counts the total stays 0 and the result stays all zeros instead of NaN.
        if (total > 0) for (int i = 0; i < size; i++) result[i] /= total;
        return result;
    }
}
