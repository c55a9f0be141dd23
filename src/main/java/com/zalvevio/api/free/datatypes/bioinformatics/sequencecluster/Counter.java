package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;

/**
 * Values counted per alignment position of a match list.
 */
public enum Counter {

    /** The number of matches whose aligned parts cover the position. */
    COVERAGE {
        @Override
        public int calculateValue(MatchList matches, GlobalAlignment ga, SymbolSource reference, int position) {
            // The range is inclusive at n2. n1 may be negative and is clamped to 0 below.
            final DoubleInt range = ga.getIntersectingMatches(false, position, position + 1);
            int count = 0;
            for (int m = Math.max(0, range.n1); m <= range.n2; m++) {
                // Intersecting is not enough: a match counts only if a child covers the single
                // column [position, position + 1).
                if (ga.findCoveringChild(false, m, position, position + 1, 0) >= 0) {
                    count++;
                }
            }
            return count;
        }
    };

    /**
     * Calculates the value at an alignment position without using the cache.
     */
    public abstract int calculateValue(MatchList matches, GlobalAlignment ga, SymbolSource reference, int position);

    public final int calculateValue(SequenceCluster cluster, GlobalAlignment ga, int position) {
        // The cluster serves as the match list, with its main sequence as the reference.
        return calculateValue(cluster, ga, cluster.getMainSequence(), position);
    }

    /**
     * The value at an alignment position, served from the shared cache when possible.
     */
    public final int getValue(MatchList matches, GlobalAlignment ga, SymbolSource reference, int position) {
        return CounterCache.getFromCache(matches, ga, reference, position, this);
    }

    /**
     * Fills {@code values[i][p - start]} with the value of {@code counters[i]} at each
     * alignment position p in [start, end).
     */
    public static void fillValues(MatchList matches, GlobalAlignment ga, SymbolSource reference, int start, int end, Counter[] counters, int[][] values) {
        // Always recomputes, bypassing the cache. Each values[i] needs at least end - start
        // entries: start 10 and end 13 write indices 0 to 2.
        for (int p = start; p < end; p++) {
            for (int i = 0; i < counters.length; i++) {
                values[i][p - start] = counters[i].calculateValue(matches, ga, reference, p);
            }
        }
    }
}
